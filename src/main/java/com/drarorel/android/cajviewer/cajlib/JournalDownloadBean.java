/*
 * Root object of the JSON download file, holding the journal entries in list order.
 */
package com.drarorel.android.cajviewer.cajlib;

import java.util.ArrayList;
import java.util.List;

public class JournalDownloadBean {
        public List<JournalBookBean> databeans = new ArrayList<>();

        // 清除类中所有数据
        public void setEmptyBeans(){
            databeans.clear();

        }
}
