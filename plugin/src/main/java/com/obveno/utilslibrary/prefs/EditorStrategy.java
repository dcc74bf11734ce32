/*
 * Chooses how SharedPreferences edits are persisted: apply() on Gingerbread (API 9) and later,
 * commit() below that. getInstance creates one shared strategy on first use, and callers fill an
 * Editor and pass it to save.
 */
package com.obveno.utilslibrary.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences.Editor;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

/**
 * 编辑数据的策略。修正api9以下无法使用apply的问题
 */
public abstract class EditorStrategy {
	public abstract void save(Editor editor);

	private static EditorStrategy instance;

	public static EditorStrategy getInstance() {
		if (instance == null) {
			if (VERSION.SDK_INT >= VERSION_CODES.GINGERBREAD) {
				instance = new ApplyEditor();
			} else {
				instance = new CommitEditor();
			}	
		}
		return instance;
	}

	private static class ApplyEditor extends EditorStrategy {
		@Override
		@SuppressLint("NewApi")
		public void save(Editor editor) {
			// apply() exists only from API 9, and getInstance creates this class only at that
			// level or above.
			editor.apply();
		}
	}

	private static class CommitEditor extends EditorStrategy {
		@Override
		public void save(Editor editor) {
			editor.commit();
		}
	}

}
