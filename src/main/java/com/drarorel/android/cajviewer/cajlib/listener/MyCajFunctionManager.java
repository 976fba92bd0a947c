/*
 * Supplies the reader component with toolbar configs for PDF and EPUB documents. Each config is
 * created on its first request and the same instance is returned after that.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import com.drarorel.android.cajreader.inteface.OnToorbarConfig;
import com.drarorel.android.component.CajFunctionManager;

public class MyCajFunctionManager extends CajFunctionManager {
    /**
     * Stays null until getPdfFonfig is first called; the config reads live flags, so one shared
     * instance is enough.
     */
    ImplOnToorbarConfigPdf implpdf;
    ImplOnToorbarConfigEpub implepub;
    @Override
    public OnToorbarConfig getPdfFonfig() {
        if(implpdf==null){
            implpdf=new ImplOnToorbarConfigPdf();
        }
        return implpdf;
    }

    @Override
    public OnToorbarConfig getEpubFonfig() {
        if(implepub==null){
            implepub=new ImplOnToorbarConfigEpub();
        }
        return implepub;
    }
}
