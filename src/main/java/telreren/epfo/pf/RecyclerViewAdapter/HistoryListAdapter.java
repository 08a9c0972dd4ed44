/*
 * Renders each saved balance record as a row of the history list, with buttons that delete the
 * record or share it as plain text. The list passed in is held both by the ArrayAdapter superclass
 * and in arrayList, and getCount and getItem read arrayList, so removing from it changes what the
 * list shows. A delete removes the database rows through a DatabaseHandler by member id, drops the
 * in-memory entry, then notifyDataSetChanged redraws. A share builds a multi-line text from the
 * bean and opens the system chooser.
 */
package telreren.epfo.pf.RecyclerViewAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import telreren.epfo.pf.Bean.DatabaseBean;
import telreren.epfo.pf.R;

import java.util.ArrayList;

public class HistoryListAdapter extends ArrayAdapter<DatabaseBean>{
    /**
     * This is the same list instance the superclass receives, and the row count and items come
     * from it.
     */
    ArrayList<DatabaseBean> arrayList;
    DatabaseBean beans;
    DatabaseHandler db;
    private Context context;



    public HistoryListAdapter(Context context, ArrayList<DatabaseBean> listHistory) {


        super( context, R.layout.list_history, listHistory);
        arrayList=listHistory;
        this.context=context;
        db=new DatabaseHandler(context);

    }
    @Override
    public int getCount() {
        return arrayList.size();
    }
    @Override
    public DatabaseBean getItem(int position) {
        return arrayList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        View listViewItem = convertView;
        // A recycled row view is reused when one is offered; only otherwise is the layout
        // inflated.
        if (listViewItem == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listViewItem = layoutInflater.inflate(R.layout.list_history, null,true);
        }

        // The share handler captures history, so sharing sends the bean that was shown when the
        // row was bound.
        final DatabaseBean history = getItem(position);
        TextView id= listViewItem.findViewById(R.id.memberh);
        TextView name= listViewItem.findViewById(R.id.nameh);
        TextView dob= listViewItem.findViewById(R.id.dobh);
        TextView aadhar= listViewItem.findViewById(R.id.aadharh);
        TextView bank= listViewItem.findViewById(R.id.bankh);
        TextView pan= listViewItem.findViewById(R.id.panh);
        TextView last= listViewItem.findViewById(R.id.detailh);
        TextView balance= listViewItem.findViewById(R.id.balanceh);


        Button delete=listViewItem.findViewById(R.id.deletedb);
        Button share=listViewItem.findViewById(R.id.share);

           id.setText(history.getMemberid());
           name.setText(history.getName());
           dob.setText(history.getDob());
           aadhar.setText(history.getAadhar());
           bank.setText(history.getBank());
           pan.setText(history.getPan());
           last.setText(history.getLast());
           balance.setText(history.getBalance());

           delete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // position is the one this row was bound with. The database rows go first,
                   // matched by member id, so every saved row for that member is removed. Then the
                   // same position is dropped from memory.
                   db.deleteRecord(arrayList.get(position).getMemberid());
                   arrayList.remove(position);
                   Toast.makeText(getContext(),"You Have Delete the Data!",Toast.LENGTH_SHORT).show();
                   // Without this call the list would keep showing the removed row, and later
                   // clicks would still use the old positions.
                   notifyDataSetChanged();
               }
           });

         share.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                     Intent sharingIntent = new Intent();
                     sharingIntent.setAction(Intent.ACTION_SEND);
                     // Each field goes on its own line. A null field prints as the word null,
                     // because of string concatenation.
                     sharingIntent.putExtra(Intent.EXTRA_TEXT, "Memberid :- "+history.getMemberid() + "\n"
                             + " name :-" + history.getName() + "\n"
                             + " dob. :- " + history.getDob() + "\n"
                             + " Aadhar. :-" + history.getAadhar() + "\n"
                             + " Bank :- " + history.getBank() + "\n"
                             + " Pan. :- " + history.getPan() + "\n"
                             + " Last Detail. :- " + history.getLast() + "\n"
                             + " Balance. :- " + history.getBalance());
                     sharingIntent.setType("text/plain");
                     // The chooser lists apps that accept text/plain. context is the one given to
                     // the constructor.
                     context.startActivity(Intent.createChooser(sharingIntent, "Share Epf Details"));
             }
         });
        return listViewItem;
    }

}
