/*
 * Binds each ClienteHistorial of the given list to a row inflated from the layout id passed in,
 * showing its DNI and name. The adapter keeps the caller's list itself rather than a copy. Changes
 * the caller makes to it appear once the adapter is notified.
 */
package maoz.fisitec.com.controlinversion.Adaptador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.ClienteHistorial;
import maoz.fisitec.com.controlinversion.R;

/**
 * Lists the clients found by BuscarClienteHistorial; a tap hands the row's client to the listener.
 */
public class AdaptadorClienteHistorial extends RecyclerView.Adapter<AdaptadorClienteHistorial.ViewHolder> {

    private Context context;
    private ArrayList<ClienteHistorial> arrayclienhist;
    private int plantillalayout;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ClienteHistorial clienhist, int position);
    }

    public AdaptadorClienteHistorial(Context context, ArrayList<ClienteHistorial> arrayclienhist, int plantillalayout, OnItemClickListener listener) {
        this.context = context;
        this.arrayclienhist = arrayclienhist;
        this.plantillalayout = plantillalayout;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(context).inflate(plantillalayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener keeps this item and the position as they were when the row was bound.
        final ClienteHistorial clienhist = arrayclienhist.get(position);
        holder.txtDni.setText(clienhist.getDni());
        holder.txtNombre.setText(clienhist.getNombre());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is used without a null check, so the constructor must be given one.
                listener.onItemClick(clienhist, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return arrayclienhist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDni;
        TextView txtNombre;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in every layout passed as plantillalayout; otherwise the fields
            // stay null and onBindViewHolder throws on setText.
            txtDni = itemView.findViewById(R.id.txtDni);
            txtNombre = itemView.findViewById(R.id.txtNombre);
        }
    }
}
