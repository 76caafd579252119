/*
 * Lists clients on a search screen and, when a row is tapped, hands the chosen client to the
 * screen named by BuscarCliente.origen, then finishes the search activity. getView fills a
 * recycled row through a ViewHolder and stores the row's position as the id of its container,
 * which the click listener reads to find the client. For "Clientes" and "AutoCompras" the client's
 * data is written straight into static views of those activities, while "Compras" starts a
 * ClienteComp screen with the client's fields as extras. ActualizarLista swaps in a new list and
 * asks the list to redraw.
 */
package maoz.fisitec.com.controlinversion.Adaptador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Activity.AutorizacionCompras;
import maoz.fisitec.com.controlinversion.Activity.BuscarCliente;
import maoz.fisitec.com.controlinversion.Activity.ClienteComp;
import maoz.fisitec.com.controlinversion.Activity.Clientes;
import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.R;

public class AdaptadorBuscarCliente extends BaseAdapter {

    private Context context;
    private ArrayList<Cliente> arraycliente;
    Activity activity;
    private Cliente cliente;
    private int plantillalayout;
    ViewHolder holder;

    public AdaptadorBuscarCliente(Context context, Activity activity, int plantillalayout, ArrayList<Cliente> arraycliente) {
        this.context = context;
        this.activity=activity;
        this.plantillalayout = plantillalayout;
        this.arraycliente=arraycliente;
    }

    @Override
    public int getCount() {
        return arraycliente.size();
    }

    @Override
    public Object getItem(int position) {
        return arraycliente.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The client id text is parsed as a long, so an id that is not a number throws
        // NumberFormatException.
        return Long.parseLong(arraycliente.get(position).getId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new holder is made for every call but is replaced by the tagged one when a recycled
        // row is reused; the field only holds the latest row's holder.
        holder = new ViewHolder();
        if(row==null){
            // Obtenemos el Layout inflater encargado de "Crear" los Layout.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Inflamos la vista para que ella tenga el diseño deseado.
            row=inflater.inflate(plantillalayout, null);

            holder.txtDni = row.findViewById(R.id.txtDni);
            holder.txtNombre = row.findViewById(R.id.txtNombre);
            // lnyplantilla is the clickable container whose id is later used to carry the row
            // position.
            holder.lnyplantilla = row.findViewById(R.id.lnyplantilla);
            //Almacenamos el holder en la propiedad Tag para futuras iteracciones.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        cliente=arraycliente.get(position);

        holder.txtDni.setText(cliente.getDni());
        holder.txtNombre.setText(cliente.getNombre());
        // The position is stored as the container's id and reset on each bind, so a recycled row
        // points at its new client; a row bound at position 3 gets id 3 and a tap reads
        // arraycliente.get(3).
        holder.lnyplantilla.setId(position);

        holder.lnyplantilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posicionlocal=v.getId();

                // The origen checks are separate ifs on one string, so at most one branch runs;
                // any other value skips them all and only finishes.
                if(BuscarCliente.origen.equals("Clientes")) {
                    Clientes.txtIdclientecli.setText(arraycliente.get(posicionlocal).getId());
                    Clientes.edtDni.setText(arraycliente.get(posicionlocal).getDni());
                    Clientes.edtNombre.setText(arraycliente.get(posicionlocal).getNombre());
                    Clientes.edtDireccion.setText(arraycliente.get(posicionlocal).getDireccion());
                    Clientes.edtTelefono.setText(arraycliente.get(posicionlocal).getTelefono());
                    Clientes.edtDetalle.setText(arraycliente.get(posicionlocal).getDetalle());
                    // The DNI and name fields are locked after a pick and the search button's icon
                    // is changed to the "nuevo" drawable.
                    Clientes.edtDni.setEnabled(false);
                    Clientes.edtNombre.setEnabled(false);
                    Clientes.btnBuscarcliente.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nuevo, 0, 0, 0);
                }
                if(BuscarCliente.origen.equals("Compras")) {
                    // Every client field, plus the caller's idusuario and the marker "compras"
                    // under "volver", is passed as an extra so ClienteComp can fill its form.
                    Intent intent = new Intent(context, ClienteComp.class);
                    intent.putExtra("idusuario", BuscarCliente.idusuario);
                    intent.putExtra("volver", "compras");
                    intent.putExtra("idcliente", arraycliente.get(posicionlocal).getId());
                    intent.putExtra("dni", arraycliente.get(posicionlocal).getDni());
                    intent.putExtra("nombre", arraycliente.get(posicionlocal).getNombre());
                    intent.putExtra("direccion", arraycliente.get(posicionlocal).getDireccion());
                    intent.putExtra("telefono", arraycliente.get(posicionlocal).getTelefono());
                    intent.putExtra("detalle", arraycliente.get(posicionlocal).getDetalle());
                    intent.putExtra("montomaximo", arraycliente.get(posicionlocal).getMontomaximo());
                    context.startActivity(intent);
                }
                if(BuscarCliente.origen.equals("AutoCompras")) {
                    // Shows the chosen client's name as a success toast before filling the
                    // authorization form.
                    Toasty.success(context, "" + arraycliente.get(posicionlocal).getNombre(), Toast.LENGTH_LONG).show();
                    AutorizacionCompras.edtDni_autcompra.setText(arraycliente.get(posicionlocal).getDni());
                    AutorizacionCompras.txtIdcliente_autcompra.setText(arraycliente.get(posicionlocal).getId());
                    AutorizacionCompras.edtDni_autcompra.setEnabled(false);
                    AutorizacionCompras.btnBuscarcliente_autcompra.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nuevo, 0, 0, 0);
                }
                // Closes the search screen after every tap, whether or not a branch matched.
                activity.finish();
            }
        });

        return row;
    }

    //Vistas de la plantilla usadas por el ListView
    public class ViewHolder{
        TextView txtDni;
        TextView txtNombre;
        LinearLayout lnyplantilla;
    }

    //Método para actualizar la Lista.

    public void ActualizarLista(ArrayList<Cliente> arraycliente) {
        // Replaces the list reference and redraws, so getCount and the click lookups use the new
        // list from then on.
        this.arraycliente=arraycliente;

        notifyDataSetChanged();
    }


}
