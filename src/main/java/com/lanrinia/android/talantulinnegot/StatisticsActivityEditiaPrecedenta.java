package com.lanrinia.android.talantulinnegot;

/**
 * StatisticsActivity over the previous edition's set, TesteOld.
 */
public class StatisticsActivityEditiaPrecedenta extends StatisticsActivity {

    @Override
    Teste getTesteInstance() {
        return TesteOld.getInstance();
    }
}
