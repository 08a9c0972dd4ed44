/*
 * Feeds a list of Model rows to a ListView, one emi_list_item view per row. getView reuses
 * recycled row views through a ViewHolder kept in each view's tag, then fills the five text fields
 * from the Model at that position. The adapter keeps the list it is given rather than a copy.
 */
package telreren.epfo.pf.emicalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import telreren.epfo.pf.R;

import java.util.ArrayList;

public class AmortizationListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Model> dataList;

    public AmortizationListAdapter(Context context, ArrayList<Model> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its five
        // lookups are cached once. Otherwise the holder stored in the tag is reused, and
        // findViewById is not repeated.
        if (view==null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.emi_list_item, null,true);

            holder = new ViewHolder();
            holder.txtSn = view.findViewById(R.id.txtSn);
            holder.txtEmi = view.findViewById(R.id.txtEmi);
            holder.txtBalance = view.findViewById(R.id.txtBalance);
            holder.txtInterest = view.findViewById(R.id.txtInterest);
            holder.txtPrincipal = view.findViewById(R.id.txtPrincipal);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        Model tempModel = dataList.get(position);

        // The serial column shows position + 1, so position 0 shows 1. It does not read the
        // Model's month field.
        holder.txtSn.setText(String.valueOf(position+1));
        holder.txtEmi.setText(tempModel.getEmi());
        holder.txtPrincipal.setText(tempModel.getPrincipal());
        holder.txtInterest.setText(tempModel.getInterest());
        holder.txtBalance.setText(tempModel.getBalance());


        return view;
    }
    /**
     * Caches the five TextViews of one row so that recycled views skip the lookups.
     */
    static class ViewHolder{
        TextView txtSn,txtEmi,txtPrincipal,txtInterest,txtBalance;
    }
}
