/*
 * Builds a new list of Word items, one for each string of the im_word_templates array and in array
 * order; with no session context it returns an empty list rather than null.
 */
package unnamed;

import android.content.Context;

import com.ralsario.imsdk.ui.R;
import com.ralsario.imsdk.ui.beans.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick phrases offered in the chat (resource im_word_templates).
 */
public class WordTemplateStore {
    public static List<Word> getWords() {
        List<Word> words = new ArrayList<>();
        Context context = IMSessionManager.getContext();
        if (context != null) {
            for (String text : context.getResources().getStringArray(R.array.im_word_templates)) {
                words.add(new Word(text));
            }
        }
        return words;
    }
}
