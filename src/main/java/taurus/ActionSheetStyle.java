package taurus;

/** How an action sheet row draws its content, footnote and icon: text size and colour resources. */
public interface ActionSheetStyle {
    int getContentTextSizeRes();

    int getContentTextColorRes();

    int getFootnoteTextSizeRes();

    int getFootnoteTextColorRes();

    int getIconFontColorRes();
}
