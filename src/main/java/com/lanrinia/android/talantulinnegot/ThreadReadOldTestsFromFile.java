/*
 * Passes every constructor argument through unchanged and overrides only getTesteInstance.
 */
package com.lanrinia.android.talantulinnegot;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reads tests as ThreadReadTestsFromFile does, into TesteOld instead of Teste.
 */
public class ThreadReadOldTestsFromFile extends ThreadReadTestsFromFile
    {
    public ThreadReadOldTestsFromFile(int file, AppCompatActivity activity, int levels, int questions, boolean old)
        {
        super(file, activity, levels, questions, old);
        }

    @Override
    Teste getTesteInstance()
        {
        // TesteOld keeps its own instance and list, so tests read here stay apart from Teste's.
        return TesteOld.getInstance();
        }
}
