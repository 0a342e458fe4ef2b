package unnamed;

/**
 * The two answers of a confirm dialog.
 */
public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
