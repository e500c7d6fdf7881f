package com.alibaba.android.note.base.interfaces;

import android.support.v4.app.Fragment;

/**
 * The list of notes, made by the note module (NoteInterface.getNoteFragment).
 */
public class NoteListFragment extends Fragment {
}
