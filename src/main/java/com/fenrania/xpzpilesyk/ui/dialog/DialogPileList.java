/*
 * Pile list dialog built on BaseApp.activity. The callback supplies the piles for a row/column or
 * name query, setData fills the list, and a click picks one or two piles. Two pieces of state span
 * clicks: piles, which mirrors the adapter rows, and pickedLeft, which holds the first pile of a
 * pair until the second click. The dialog is passed along with each pick so the callback decides
 * when to close it; here only the close button dismisses it.
 */
package com.fenrania.xpzpilesyk.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.xpzpilesyk.R;
import com.fenrania.xpzpilesyk.app.BaseApp;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.po.PilePointModel;
import com.tj.cn.commonutils.vo.PileFinishStateEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 桩列表对话框：按排/列或桩名查询(经回调)，点击桩点选择。
 * 双桩机(轴数 2)先点左桩再点右桩；选中已完成的桩点走 pileChecked，其余走 pileSelected。
 * 对话框把自己交给回调，由回调关闭。
 */
public class DialogPileList implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface PileListCFGCallBack {
        /** 选中的桩点已完成 */
        void pileChecked(int position, PilePointModel left, PilePointModel right, Dialog dialog);

        void pileSelected(int position, PilePointModel left, PilePointModel right, Dialog dialog);

        /** 按排、列查询，-1 表示不限 */
        List<PilePointModel> query(int row, int col);

        /** 按桩名查询 */
        List<PilePointModel> query(String name);
    }

    private final Dialog dialog;
    private final TextView mTvTitle;
    private final EditText mEtRow;
    private final EditText mEtCol;
    private final EditText mEtName;
    private final ListView mLvPile;
    private final ArrayAdapter<String> adapter;
    /**
     * Kept in the same order as the adapter rows, so a clicked position indexes this list
     * directly.
     */
    private final List<PilePointModel> piles = new ArrayList<>();
    private PileListCFGCallBack callBack;
    /** 双桩机已选的左桩，等待选择右桩 */
    private PilePointModel pickedLeft;

    public DialogPileList() {
        dialog = new Dialog(BaseApp.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pile_list);
        mTvTitle = dialog.findViewById(R.id.tv_title_pilelist);
        mEtRow = dialog.findViewById(R.id.et_row_pilelist);
        mEtCol = dialog.findViewById(R.id.et_col_pilelist);
        mEtName = dialog.findViewById(R.id.et_name_pilelist);
        mLvPile = dialog.findViewById(R.id.lv_pilelist);
        adapter = new ArrayAdapter<>(dialog.getContext(), R.layout.item_list);
        mLvPile.setAdapter(adapter);
        mLvPile.setOnItemClickListener(this);
        dialog.findViewById(R.id.btn_rowcol_pilelist).setOnClickListener(this);
        dialog.findViewById(R.id.btn_name_pilelist).setOnClickListener(this);
        dialog.findViewById(R.id.btn_close_pilelist).setOnClickListener(this);
    }

    /**
     * Replaces both the piles and the rows. Each row is formatted from pilelist_item with the
     * name, row, sequence, design X and Y, and the finished text.
     */
    public void setData(List<PilePointModel> list) {
        piles.clear();
        piles.addAll(list);
        adapter.clear();
        for (PilePointModel pile : piles) {
            adapter.add(dialog.getContext().getString(R.string.pilelist_item, pile.getPileName(), pile.getRow(),
                    pile.getSequence(), pile.getDesignX(), pile.getDesignY(),
                    dialog.getContext().getString(isFinished(pile) ? R.string.pile_finished : R.string.pile_unfinished)));
        }
    }

    /**
     * 列表滚动到该桩点(上一根成桩)，可为 null
     */
    public void setPosition(PilePointModel pile) {
        if (pile == null) {
            return;
        }
        for (int i = 0; i < piles.size(); i++) {
            // Matches by UUID, not by object identity, so a pile read again from the database
            // still finds its row; with no match the list does not move.
            if (piles.get(i).getUUID().equals(pile.getUUID())) {
                mLvPile.setSelection(i);
                return;
            }
        }
    }

    public void setCallBack(PileListCFGCallBack callBack) {
        this.callBack = callBack;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rowcol_pilelist:
                // An empty field becomes -1 for no limit, so row 3 with an empty column gives
                // query(3, -1).
                setData(callBack.query(toIndex(mEtRow), toIndex(mEtCol)));
                break;
            case R.id.btn_name_pilelist:
                setData(callBack.query(mEtName.getText().toString().trim()));
                break;
            case R.id.btn_close_pilelist:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PilePointModel pile = piles.get(position);
        // With two axes, the first click stores the pile as the left one and asks for the right
        // one, and clicking that same pile again keeps it waiting. Clicking pile B after pile A
        // then gives left A and right B. With one axis the clicked pile is the left one and right
        // is null.
        if (ConfigUtil.getInstance().getSumAx() == 2
                && (pickedLeft == null || pickedLeft.getUUID().equals(pile.getUUID()))) {
            pickedLeft = pile;
            mTvTitle.setText(dialog.getContext().getString(R.string.pilelist_pick_right, pile.getPileName()));
            return;
        }
        PilePointModel left = pickedLeft != null ? pickedLeft : pile;
        PilePointModel right = pickedLeft != null ? pile : null;
        // Cleared before the callback, so the next click starts a new pair whatever the callback
        // does.
        pickedLeft = null;
        mTvTitle.setText(R.string.pilelist_title);
        // A pair counts as finished if either pile is, so A unfinished with B finished goes to
        // pileChecked. The position passed is that of the last clicked row.
        if (isFinished(left) || (right != null && isFinished(right))) {
            callBack.pileChecked(position, left, right, dialog);
        } else {
            callBack.pileSelected(position, left, right, dialog);
        }
    }

    private static boolean isFinished(PilePointModel pile) {
        return pile.getIsFinish() == PileFinishStateEnum.FINISH.getMode();
    }

    private static int toIndex(EditText et) {
        String text = et.getText().toString().trim();
        return text.isEmpty() ? -1 : Integer.parseInt(text);
    }
}
