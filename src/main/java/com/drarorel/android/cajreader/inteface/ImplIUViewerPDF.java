/*
 * Viewer for PDF documents built on AbsIUViewer: it binds the viewer to a CAJ document and its
 * View_Caj and forwards user actions to the IUController. The constructor loads the toolbar config
 * and the saved background and light/night settings, then pushes the chosen background colour to
 * the controller. Two listener fields feed the catalog and note popups. The catalog listener
 * rebuilds the controller's flat list into a tree by level through addFromParents, and the note
 * listener maps row positions to controller calls and opens NoteEditDialog for edits. showDocinfo
 * creates the document-info popup on first use and adjusts the status bar before showing it.
 */
package com.drarorel.android.cajreader.inteface;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.NoteEditDialog;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PopWindow_DocInfo;
import com.drarorel.android.cajreader.note.NoteConfigBean;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.CatalogElement;
import com.drarorel.android.cajreader.pageview.EditNoteListener;
import com.drarorel.android.cajreader.pageview.OnCatalogListener;
import com.drarorel.android.cajreader.pageview.View_Caj;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.component.CajFunctionManager;
import com.drarorel.android.component.CajThemeManager;
import com.drarorel.android.component.listener.PublicNoteListener;

import java.util.ArrayList;
import java.util.List;

public class ImplIUViewerPDF extends AbsIUViewer<CatalogElement, NoteObject> {

    CAJObject mCaj;
    View_Caj viewCaj;

    /**
     * Catalog popup callbacks; positions refer to the controller's flat catalog list, and a click
     * jumps to that entry and closes every open bar.
     */
    OnCatalogListener listener1 = new OnCatalogListener<CatalogElement>() {
        @Override
        public void onClick(int position) {
            iuController.onClickCatallogIndex(getList().get(position));
            closeAllbars();
        }

        @Override
        public List<CatalogElement> getList() {
            return iuController.getListCatalog();
        }

        @Override
        public List<CatalogElement> getNewList() {
            // The elements are reused between calls, so their children are reset first; otherwise
            // each rebuild would attach the same entries again under their parents.
            for (CatalogElement catalogElement : getList()) {
                catalogElement.setChildren(null);
            }
            List<CatalogElement> temp = new ArrayList<>();
            if (getList() == null) {
                return temp;
            }

            if (getList().size() == 0) {
                return temp;
            }

            // 第一个元素作为根，其余按层级挂到树上
            temp.add(getList().get(0));
            // Each later entry is placed relative to the last root. E.g. levels 1,2,2,3 give root
            // 1 with two level-2 children, and the second of those holds the level-3 entry.
            for (int i = 1; i < getList().size(); i++) {
                addFromParents(temp, getList().get(i));
            }
            return temp;

        }
    };


    /**
     * The saved background index indexes the theme manager's colour list directly, so it must lie
     * within that array; the controller receives the colour value at that index, not the index
     * itself.
     */
    public ImplIUViewerPDF(IUController iuController, FragmentActivity context, CAJObject mCaj, View_Caj viewCaj) {
        super(iuController, context);
        this.mCaj = mCaj;
        this.viewCaj = viewCaj;
        onToorbarConfig = CajFunctionManager.getInstance().getPdfFonfig();
        selectedBgindex = SharedPreferencesUtils.getInt(SP_KEY_SELECTEDBGINDEX);
        isLightModel = SharedPreferencesUtils.getBoolean(SP_KEY_LIGHT_NIGHT_MODEL, true);
        iuController.onSelectBgIndex(CajThemeManager.getInstance().getBgColorlist()[selectedBgindex]);
    }

    /**
     * Places one entry by comparing its Level with the last element of total. A deeper entry goes
     * into that element's children, which are created on first use and recursed into afterwards.
     * An equal level appends a sibling, and a shallower level adds nothing at this depth.
     */
    public void addFromParents(List<CatalogElement> total, CatalogElement catalogElement) {
        CatalogElement catalogElement1 = total.get(total.size() - 1);
        System.out.println("要加入.level = " + catalogElement.getLevel());
        System.out.println("列表最后一位.level = " + catalogElement1.getLevel());
        System.out.println("catalogElement1.childrenList = " + catalogElement1.childrenList);
        if (catalogElement1.Level < catalogElement.Level) {
            if (catalogElement1.childrenList == null) {
                catalogElement1.childrenList = new ArrayList<>();
                catalogElement1.childrenList.add(catalogElement);
                System.out.println("新建子   循环");
            } else {
                System.out.println("       循环");
                addFromParents(catalogElement1.childrenList, catalogElement);
            }
        } else if (catalogElement1.Level == catalogElement.Level) {
            System.out.println("加入");
            total.add(catalogElement);
        } else {
            System.out.println("思路");

        }

    }

    @Override
    public void initmenuItems() {
        // Only note types whose config enables adding get a menu entry, keyed by note type;
        // nothing is added while the public note listener is disabled.
        if (PublicNoteListener.isEnable()) {
            List<NoteConfigBean> list = PublicNoteListener.getInstance().getConfig();
            for (NoteConfigBean bean : list) {
                if (bean.enableadd) {
                    menuMap.put(bean.notetype, getOptionMenuByType(bean.notetype));

                }
            }
        }
    }

    @Override
    protected OnNoteListener getOnNoteListener() {
        return listener;
    }    OnNoteListener listener = new OnNoteListener<NoteObject>() {
        @Override
        public void onClick(int position) {
            // Positions past the end of the current note list are ignored instead of throwing.
            if (getList().size() > position) {
                iuController.onClickNoteIndex(getList().get(position));
            }
        }

        @Override
        public List<NoteObject> getList() {
            return iuController.getListNote();
        }

        @Override
        public void onEdit(int position, final BaseAdapter adapter) {
            // The raw-typed listener list is cast back to NoteObject, and the edit dialog reports
            // the edited note through finish.
            final NoteObject noteObject = (NoteObject) listener.getList().get(position);
            editNote(noteObject, new EditNoteListener() {
                @Override
                public void finish(NoteObject bean) {
                    // The edit is recorded as a "modify" change under the note's id. The list
                    // refresh is then posted to the UI thread, so the adapter is notified only
                    // there.
                    getIUController().addChangedNote(bean.getId(), "modify");
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetInvalidated();
                        }
                    });
                }
            });
        }

        @Override
        public void onDelete(int position, final BaseAdapter adapter) {
            todeleteNoteObject((NoteObject) listener.getList().get(position), adapter);
        }

        @Override
        public void onShare(int position) {

        }
    };
    @Override
    protected OnCatalogListener getOnCatalogListener() {
        return listener1;
    }


    /**
     * 点击编辑
     */
    private void editNote(final NoteObject note,EditNoteListener listener) {
        if (note == null) {
            return;
        }
        NoteEditDialog noteEdit = new NoteEditDialog();
        noteEdit.setContext(mContext);
        noteEdit.setNote(note);
        noteEdit.setListener(listener);
        noteEdit.setIsQuestion(false);
        noteEdit.show(mContext.getSupportFragmentManager(), "NoteEditDialog", false, false);
    }


    @Override
    public void showSeekBar() {


    }

    @Override
    protected void showDocinfo() {
        // The popup is created once, made focusable and registered in allPopupWindow; later calls
        // reuse it.
        if (docPopWindow == null) {
            docPopWindow = new PopWindow_DocInfo(mContext, mCaj);
            docPopWindow.setFocusable(true);
            allPopupWindow.add(docPopWindow);
        }
        // Without a notch, the fullscreen flag is cleared and content is laid out behind a white
        // status bar with dark icons; clipping is enabled in both branches.
        if (!PageRender.mIsNotch) {
            docPopWindow.setClippingEnabled(true);
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mContext.getWindow().setStatusBarColor(Color.WHITE);

            mContext.getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            docPopWindow.setClippingEnabled(true);
        }
        // Shown at the top edge of the parent view with no offset.
        docPopWindow.showAtLocation(getParentView(), Gravity.TOP, 0, 0);

    }
}
