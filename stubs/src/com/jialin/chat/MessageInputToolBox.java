// Stand-in for the jialin chat UI library: the chat input bar, built in code. It holds a "表情"
// button, a text field and a "发送" button, and under them a face panel (a grid of the faces set
// with setFaceData, drawn through the MessageInputHandle) that the "表情" button shows and hides.
// Send reports the typed text to the OnOperationListener and clears the field; a face tap reports
// the face code. A DEL key event dispatched to the box deletes the character, or the whole face
// image, before the cursor.
package com.jialin.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MessageInputToolBox extends LinearLayout {

    static final int FACE_COLUMNS = 7;

    private EditText editText;
    private Button faceButton;
    private Button sendButton;
    private GridView facePanel;
    private final List<String> faces = new ArrayList<String>();
    private final FaceAdapter faceAdapter = new FaceAdapter();
    private OnOperationListener onOperationListener;
    private MessageInputHandle messageInputHandle;

    public MessageInputToolBox(Context context) {
        super(context);
        init(context);
    }

    public MessageInputToolBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        faceButton = new Button(context);
        faceButton.setText("表情");
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");

        bar.addView(faceButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sendButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        facePanel = new GridView(context);
        facePanel.setNumColumns(FACE_COLUMNS);
        facePanel.setAdapter(faceAdapter);
        facePanel.setVisibility(GONE);
        addView(facePanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        faceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (facePanel.getVisibility() == VISIBLE) {
                    facePanel.setVisibility(GONE);
                } else {
                    hideSoftInput();
                    facePanel.setVisibility(VISIBLE);
                }
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = editText.getText();
                String content = messageInputHandle == null ? editable.toString() : messageInputHandle.getContent(editable);
                if (content == null || content.trim().length() == 0) {
                    return;
                }
                editText.setText("");
                if (onOperationListener != null) {
                    onOperationListener.send(content);
                }
            }
        });

        facePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String face = faces.get(position);
                if (face != null && onOperationListener != null) {
                    onOperationListener.selectedFace(face);
                }
            }
        });
    }

    /**
     * Sets the faces of the panel: for each category (keyed by its icon's resource id) the list of
     * face codes, where null is an empty cell. All categories are shown one after another.
     */
    public void setFaceData(Map<Integer, ArrayList<String>> faceData) {
        faces.clear();
        if (faceData != null) {
            for (List<String> category : new TreeMap<Integer, ArrayList<String>>(faceData).values()) {
                if (category != null) {
                    faces.addAll(category);
                }
            }
        }
        faceAdapter.notifyDataSetChanged();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public void setMessageInputHandle(MessageInputHandle messageInputHandle) {
        this.messageInputHandle = messageInputHandle;
        faceAdapter.notifyDataSetChanged();
    }

    /**
     * The text being typed.
     */
    public Editable getEditText() {
        return editText.getText();
    }

    /**
     * The height of one line of the text field, in pixels.
     */
    public int getEditLineHeight() {
        return editText.getLineHeight();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                deleteBeforeCursor();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Deletes the selection, or else the face image or character just before the cursor (the end
     * of the text when there is no cursor).
     */
    private void deleteBeforeCursor() {
        Editable editable = editText.getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (start < 0 || end < 0) {
            start = end = editable.length();
        }
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        if (end == 0) {
            return;
        }
        int from = end - 1;
        for (ImageSpan span : editable.getSpans(end - 1, end, ImageSpan.class)) {
            if (editable.getSpanEnd(span) == end) {
                from = Math.min(from, editable.getSpanStart(span));
            }
        }
        if (from == end - 1 && end >= 2 && Character.isLowSurrogate(editable.charAt(end - 1))
                && Character.isHighSurrogate(editable.charAt(end - 2))) {
            from = end - 2;
        }
        editable.delete(from, end);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The cells of the face panel: the face's image from the MessageInputHandle, or its code as
     * text when there is no image.
     */
    private class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public String getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String face = getItem(position);
            Bitmap bitmap = (face == null || messageInputHandle == null) ? null : messageInputHandle.getFaceBitmap(face);
            int size = dp(40);
            if (bitmap != null) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
                return imageView;
            }
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(face == null ? "" : face);
            return textView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            String face = getItem(position);
            return (face == null || messageInputHandle == null) ? 1 : 0;
        }
    }
}
