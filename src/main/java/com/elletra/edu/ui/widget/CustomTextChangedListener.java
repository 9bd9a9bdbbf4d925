/*
 * Enforces a weighted length limit on an EditText as the user types. Each change re-counts the
 * trimmed text: characters from 0x20 to 0x7a count as one unit and every other character counts as
 * two. Once the running count passes the limit, the text is cut to the prefix before the
 * overflowing character, the cursor is restored and clamped to the new length, and a toast is
 * shown. Only onTextChanged does any work.
 */
package com.elletra.edu.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;

public class CustomTextChangedListener implements TextWatcher {

    private Context mContext;

    private EditText mEditText;

    private int mTextMaxLength;

    public CustomTextChangedListener(Context context, int maxLength, @NotNull EditText editText) {
        mContext = context;
        mEditText = editText;
        mTextMaxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mEditText.getText();
        // 新字符串
        String newStr = editable.toString().trim();
        // 旧光标位置
        int selEndIndex = Selection.getSelectionEnd(editable);

        // 实时更新
        int textCount = 0;
        for (int i = 0; i < newStr.length(); i++) {
            char c = newStr.charAt(i);
            // Example with a limit of 10: "abcd" counts 4, five Chinese characters count exactly
            // 10, and a sixth brings the count to 12, which triggers the cut. Characters above
            // 'z', such as '{' or '~', also count as 2.
            if (c >= 0x0020 && c <= 0x007a) { // 0x20-0x7a 范围内的字符计1个长度，其它字符计2个长度
                textCount++;
            } else {
                textCount += 2;
            }
            if (textCount > mTextMaxLength) {
                // i is the index of the character that pushed the count over, so the kept prefix
                // ends just before it. Because the prefix is taken from the trimmed string,
                // leading and trailing whitespace is dropped as well.
                String newStr2 = newStr.substring(0, i);
                // 先将超出的字去除
                mEditText.setText(newStr2);

                // 保持原光标所在位置
                Editable editable1 = mEditText.getText();
                int newLen = editable1.length();
                // The old cursor may lie past the shortened text, and setSelection needs an index
                // within the text's length.
                if (selEndIndex > newLen) {
                    selEndIndex = newLen;
                }
                Selection.setSelection(editable1, selEndIndex);
                // The second number is the limit halved with integer division, so a limit of 11
                // shows 11 and 5.
                Toast.makeText(mContext, "最大长度为" + mTextMaxLength + "个字符或" + mTextMaxLength / 2 + "个汉字！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
