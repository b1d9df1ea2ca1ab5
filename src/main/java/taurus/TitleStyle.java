package taurus;

/** The title row of an action sheet: caption-size grey content and footnote. */
public class TitleStyle extends ItemStyle {
    @Override
    public int getContentTextSizeRes() {
        return R.dimen.ui_common_caption_text_size;
    }

    @Override
    public int getContentTextColorRes() {
        return R.color.ui_common_level3_base_color;
    }
}
