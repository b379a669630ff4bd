/*
 * Host callbacks for text stickers; StickerCategoryFragment's Text button reaches onTextConfirm by
 * casting its sticker listener to this type.
 */
package com.ralviria.foldergallery.listener;

/**
 * Text of the selected text sticker: onTextConfirm adds a text sticker with the text, setStickerText
 * changes the selected one's.
 */
public interface OnTextEditListener {
    void onTextPreview(String text);

    void onTextConfirm(String text);

    void setStickerText(String text);

    void dismissTextEditor();

    void closeTextEditor();
}
