/*
 * Supplies resource ids for an ordinary action sheet row: black content and icon, headline-size
 * content text, and a caption-size footnote in the level-3 base colour.
 */
package taurus;

/** An ordinary action sheet row: headline-size content, caption-size grey footnote. */
public class ItemStyle implements ActionSheetStyle {
    @Override
    public int getContentTextSizeRes() {
        return R.dimen.ui_common_headline2_text_size;
    }

    @Override
    public int getContentTextColorRes() {
        // A framework colour, so it stays black under any app theme.
        return android.R.color.black;
    }

    @Override
    public int getFootnoteTextSizeRes() {
        return R.dimen.ui_common_caption_text_size;
    }

    @Override
    public int getFootnoteTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }

    @Override
    public int getIconFontColorRes() {
        return android.R.color.black;
    }
}
