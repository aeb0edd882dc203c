/*
 * Rewraps a text view's content by inserting explicit line breaks wherever a line would overflow
 * the view's width minus its horizontal padding, measuring one character at a time.
 * setAdaptiveText stores the raw text first so adaptiveText can read it back, then replaces it
 * with the wrapped result; this depends on the view already having a measured width.
 */
package com.obtavel.tv.cloudgs.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以根据view的大小进行自适应，去掉换行带来的留白
 */
public class SDAdaptiveTextView extends TextView {
    public SDAdaptiveTextView(Context context) {
        super(context);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdaptiveText(String content) {
        // The first setText is needed because adaptiveText reads the content from the view, not
        // from the argument.
        setText(content);
        setText(adaptiveText(this));
    }


    /**
     * String.split drops trailing empty strings, so trailing line breaks in the input are lost,
     * while blank lines in the middle survive as empty paragraphs. If the view is not laid out
     * yet, the usable width is zero or negative, and every character of a non-empty paragraph
     * lands on its own line.
     */
    private  String adaptiveText(TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        float length = 0;//长度
        //控件可用宽度
        float textAreaWidth = textView.getWidth()-textView.getPaddingLeft()-textView.getPaddingRight();
        //逐个文字遍历来增加换行符
        String[] paragraphs = text.replaceAll("\r", "").split("\n");

        StringBuilder builder = new StringBuilder();

        for (String paragraph:paragraphs) {
            // Each paragraph ends with its original newline; the last one is taken off below.
            if (paint.measureText(paragraph)<=textAreaWidth) {
                builder.append(paragraph);
            } else {
                length=0f;
                // Example: usable width 100, each character 30 wide. a, b and c reach 30, 60 and
                // 90; d makes 120, so a newline is added and i-- retries d from length 0, giving
                // 30, then e gives 60, so abcde becomes abc and de.
                for (int i = 0; i!=paragraph.length(); ++i) {
                    char word = paragraph.charAt(i);
                    float wordWidth = paint.measureText(String.valueOf(word));
                    length += wordWidth;
                    // a character wider than the whole line still goes on its own line
                    if (length <= textAreaWidth || length == wordWidth) {
                        builder.append(word);
                    } else {
                        builder.append("\n");
                        i--;
                        length = 0;
                    }
                }


            }
            builder.append("\n");
        }
        // Removes the newline appended after the last paragraph; empty content therefore yields an
        // empty string.
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);


        return builder.toString();
    }
}
