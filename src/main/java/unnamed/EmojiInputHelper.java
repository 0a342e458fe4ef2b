/*
 * Routes clicks from the emotion grids through a single shared instance. The click listener reads
 * the tapped cell's name from the grid's adapter. Sticker names go to the registered listener, and
 * all other names are typed into the bound EditText at the cursor. bindEditText and
 * setInputTextListener must be called before clicks arrive, and release drops both references so
 * the singleton stops holding the chat views.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

/**
 * Connects the emotion grids with the chat input: an emoji is typed into the input at the cursor,
 * a sticker is sent at once.
 */
public class EmojiInputHelper {
    private static final EmojiInputHelper instance = new EmojiInputHelper();
    private EditText editText;
    private InputTextListener inputTextListener;

    public interface InputTextListener {
        void onTextInput(String text);
    }

    public static EmojiInputHelper getInstance() {
        return instance;
    }

    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    public void setInputTextListener(InputTextListener inputTextListener) {
        this.inputTextListener = inputTextListener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getAdapter().getItem(position);
                // Blank cells of an emoji page carry an empty name, so tapping them does nothing.
                if (name == null || name.length() == 0) {
                    return;
                }
                if (parent.getAdapter() instanceof StickerGridAdapter) {
                    if (inputTextListener != null) {
                        inputTextListener.onTextInput(name);
                    }
                } else if (editText != null) {
                    // getSelectionStart returns -1 when the field has no selection, so the value
                    // is clamped to 0 and the emoji goes in at the front.
                    int start = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(start, name);
                }
            }
        };
    }

    public void release() {
        editText = null;
        inputTextListener = null;
    }
}
