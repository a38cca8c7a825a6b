/*
 * Base screen for editing a single text value. It reads the starting text from the launching
 * intent, shows it in one text box, and adds a header with a done button. Subclasses set the title
 * and hint and attach the button's action.
 */
package com.jalvanor.car.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jalvanor.car.R;
import com.jalvanor.car.activity.BaseActivity;
import com.jalvanor.car.common.Head;

public class EditTextActivity extends BaseActivity {
    public static final String EXTRA_NAME_TEXTVALUE = "textValue";
    protected Head head;
    protected String defaultValue;
    protected EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // This is null when the caller passes no extra; subclasses return it unchanged when a save
        // fails.
        defaultValue = intent.getStringExtra(EXTRA_NAME_TEXTVALUE);
        setContentView(R.layout.user_info_edit_common_text);
        // This generic title is replaced by each subclass's own title.
        head = new Head(this,"文本编辑器");
        head.initHead(true);
        head.setBtn("完成");
        et_content = (EditText)findViewById(R.id.et_user_info_edit_common_text_content);
        et_content.setText(defaultValue);
    }
}
