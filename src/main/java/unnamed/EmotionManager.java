package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralsario.imsdk.ui.fragments.EmotionFragment;

/**
 * Builds the pages of the emotion panel: 0 the emoji set, 1 the sticker set.
 */
public class EmotionManager {
    private static final EmotionManager instance = new EmotionManager();

    public static EmotionManager getInstance() {
        return instance;
    }

    public Fragment getFragment(int type, int keyboardHeight) {
        Bundle args = new Bundle();
        args.putInt("EMOTION_MAP_TYPE", type);
        args.putInt("KEYBOARD_HEIGHT", keyboardHeight);
        return EmotionFragment.createFragment(EmotionFragment.class, args);
    }
}
