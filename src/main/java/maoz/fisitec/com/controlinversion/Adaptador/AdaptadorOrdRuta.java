/*
 * Binds a reorderable list of OrdRuta items for the DragListView library. The base class keeps the
 * list in mItemList; onCreateViewHolder inflates the configured layout, onBindViewHolder copies
 * four item values into the row's text views, and getUniqueItemId gives the stable id the library
 * uses to follow an item while it is dragged.
 */
package maoz.fisitec.com.controlinversion.Adaptador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.OrdRuta;
import maoz.fisitec.com.controlinversion.R;

public class AdaptadorOrdRuta extends DragItemAdapter<OrdRuta, AdaptadorOrdRuta.ViewHolder> {

    /**
     * Only used to show the click toast.
     */
    private Context context;
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    public AdaptadorOrdRuta(Context contexto, ArrayList<OrdRuta> listaApp, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        context=contexto;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // With stable ids on, each item needs a distinct idcompra, which getUniqueItemId reads.
        setHasStableIds(true);
        setItemList(listaApp);
    }

    @Override
    public AdaptadorOrdRuta.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new AdaptadorOrdRuta.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdaptadorOrdRuta.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Exceptions are printed and swallowed, so a failing item leaves its row partly filled
        // instead of stopping the list.
        try {
            holder.mDni.setText(mItemList.get(position).getDni());
            holder.mNombre.setText(mItemList.get(position).getNombrecompleto());
            holder.mSecuencia.setText(mItemList.get(position).getSecuencia());
            holder.mSaldo.setText(mItemList.get(position).getSaldo());
            holder.itemView.setTag(mItemList.get(position));
            // Stores the bind-time position for the click listener; for row 3 the toast reads P:
            // 3.
            holder.mDni.setTag(position);
            holder.mDni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = (Integer) v.getTag();
                    Toast.makeText(context, "P: "+p, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        // idcompra must be decimal text within long range, e.g. "42" gives 42; anything else makes
        // Long.parseLong throw.
        return Long.parseLong(mItemList.get(position).getIdcompra());
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {

        TextView mDni;
        TextView mNombre;
        TextView mSecuencia;
        TextView mSaldo;


        public ViewHolder(final View itemView) {
            // Reads the grab-handle id and drag mode from the enclosing adapter, so the holder is
            // an inner class.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mDni = itemView.findViewById(R.id.txtDni);
            mNombre = itemView.findViewById(R.id.txtNombre);
            mSecuencia = itemView.findViewById(R.id.txtSecuencia);
            mSaldo = itemView.findViewById(R.id.txtSaldo);
        }

        @Override
        public void onItemClicked(View view) {
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true marks the long click as handled.
            return true;
        }
    }

}
