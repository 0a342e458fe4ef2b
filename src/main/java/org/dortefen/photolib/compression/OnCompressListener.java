/*
 * Callbacks for one compression run: a start, then either success with the output file or an
 * error.
 */
package org.dortefen.photolib.compression;

import java.io.File;

public interface OnCompressListener {
	void onStart();

	void onSuccess(File file);

	void onError(Throwable e);
}
