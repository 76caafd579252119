/*
 * Lists purchase summaries found by a client search and, when one is tapped, fills the static
 * payment views of PrincipalAbono with that purchase's details, then finishes the search activity.
 * getView fills a recycled row through a ViewHolder and stores the row's position as the
 * container's id, which the click listener reads to get the tapped ResumenCompra. On a tap with
 * origen "Abono", the listener looks for payment entries in PrincipalAbono.arrayresumenabono with
 * the same idcompra and copies balance, instalment, due-day count, dates and contact data from
 * them and from the tapped purchase. ActualizarLista swaps in a new list and redraws.
 */
package maoz.fisitec.com.controlinversion.Adaptador;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Activity.BuscarClienteAbono;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import maoz.fisitec.com.controlinversion.Modelo.ResumenAbono;
import maoz.fisitec.com.controlinversion.Modelo.ResumenCompra;
import maoz.fisitec.com.controlinversion.R;

public class AdaptadorBuscarClienteAbono extends BaseAdapter {
    private Context context;
    private ArrayList<ResumenCompra> arrayresumencompra;
    Activity activity;
    private ResumenCompra cliente;
    private int plantillalayout;
    ViewHolder holder;

    public AdaptadorBuscarClienteAbono(Context context, Activity activity, int plantillalayout, ArrayList<ResumenCompra> arraycliente) {
        this.context = context;
        this.activity=activity;
        this.plantillalayout = plantillalayout;
        this.arrayresumencompra=arraycliente;
    }

    @Override
    public int getCount() {
        return arrayresumencompra.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayresumencompra.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The purchase id text is parsed as a long, so a non-numeric idcompra throws
        // NumberFormatException.
        return Long.parseLong(arrayresumencompra.get(position).getIdcompra());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new holder is made for every call but is replaced by the tagged one when the row is
        // recycled.
        holder = new ViewHolder();
        if(row==null){
            // Obtenemos el Layout inflater encargado de "Crear" los Layout.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //Inflamos la vista para que ella tenga el diseño deseado.
            row=inflater.inflate(plantillalayout, null);

            holder.txtDni = row.findViewById(R.id.txtDni);
            holder.txtNombre = row.findViewById(R.id.txtNombre);
            holder.txtSaldo=row.findViewById(R.id.txtSaldo);
            holder.lnyplantilla = row.findViewById(R.id.lnyplantilla);
            //Almacenamos el holder en la propiedad Tag para futuras iteracciones.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        cliente=arrayresumencompra.get(position);

        holder.txtDni.setText(cliente.getDni());
        holder.txtNombre.setText(cliente.getNombrecliente());
        holder.txtSaldo.setText(cliente.getSaldo());
        // The position is stored as the container's id and reset on each bind so recycled rows
        // point at their current purchase.
        holder.lnyplantilla.setId(position);

        holder.lnyplantilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int posicionlocal = v.getId();

                if (BuscarClienteAbono.origen.equals("Abono")) {
                    // Entries are matched by equal idcompra text; every match overwrites the same
                    // views, so with several matches the last one's values, including posicion,
                    // are what remain.
                    for(ResumenAbono obj: PrincipalAbono.arrayresumenabono){
                        if(obj.getIdcompra().equals(arrayresumencompra.get(posicionlocal).getIdcompra())){
                            PrincipalAbono.edtSalactual.setText(obj.getSalctual());
                            PrincipalAbono.edtCuota.setText(obj.getCuota());
                            PrincipalAbono.edtNuevSaldo.setText(obj.getNuevsaldo());
                            // A due-day count above 0 colours the text red, 0 or less black;
                            // getVence must hold an integer or parseInt throws.
                            if(Integer.parseInt(obj.getVence())>0){
                                PrincipalAbono.edtVence.setTextColor(context.getResources().getColor(R.color.rojovence));
                            }else{
                                PrincipalAbono.edtVence.setTextColor(context.getResources().getColor(R.color.negro));

                            }
                            // The summary background is chosen by bands of the due-day count: up
                            // to 10 gris, 11–20 amarillo, 21–30 fucsia, 31–40 anaranjado, 41–50
                            // celeste, 51–60 azul, 61 and up rojo; for example 25 gives fucsia and
                            // a negative count falls in the first band.
                            if(Integer.parseInt(obj.getVence())<=10){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.gris));
                            }else if(Integer.parseInt(obj.getVence())>=11&&Integer.parseInt(obj.getVence())<=20){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.amarillo));
                            }else if(Integer.parseInt(obj.getVence())>=21&&Integer.parseInt(obj.getVence())<=30){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.fucsia));
                            }else if(Integer.parseInt(obj.getVence())>=31&&Integer.parseInt(obj.getVence())<=40){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.anaranjado));
                            }else if(Integer.parseInt(obj.getVence())>=41&&Integer.parseInt(obj.getVence())<=50){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.celeste));
                            }else if(Integer.parseInt(obj.getVence())>=51&&Integer.parseInt(obj.getVence())<=60){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.azul));
                            }else if(Integer.parseInt(obj.getVence())>=61){
                                PrincipalAbono.lnyresumencompra.setBackgroundColor(context.getResources().getColor(R.color.rojo));
                            }
                            PrincipalAbono.edtVence.setText(obj.getVence());
                            // Shows purchase value, days and date joined as "value, days, date".
                            PrincipalAbono.edtValorcompraAbono.setText(obj.getValcompra()+", "+obj.getDias()+", "+obj.getFecha());
                            PrincipalAbono.edtDetalleabono.setText(obj.getDetalle());
                            PrincipalAbono.edtTelefono.setText(obj.getTelefono());
                            // A last payment of "0" shows an empty field; otherwise it shows
                            // "amount, date".
                            PrincipalAbono.edtultiabono.setText(obj.getUltabono().equals("0") ? "" : obj.getUltabono() + ", " + obj.getUltfechaabono());
                            PrincipalAbono.edtFechVencimiento.setText(obj.getFechvencimiento());
                            PrincipalAbono.edtNota.setText(obj.getNota());
                            // Client identity, sequence, address, phone and collector come from
                            // the tapped purchase, not from the payment entry.
                            PrincipalAbono.txtAbCedula.setText(arrayresumencompra.get(posicionlocal).getDni());
                            PrincipalAbono.txtAbSecuencia.setText(arrayresumencompra.get(posicionlocal).getSecuencia());
                            PrincipalAbono.txtAbNombre.setText(arrayresumencompra.get(posicionlocal).getNombrecliente());
                            PrincipalAbono.txtAbDireccion.setText(arrayresumencompra.get(posicionlocal).getDireccion());
                            PrincipalAbono.txtAbTelefono.setText(arrayresumencompra.get(posicionlocal).getTelefono());
                            PrincipalAbono.txtAbCobro.setText(arrayresumencompra.get(posicionlocal).getNombrecobro());
                            // posicion is the matched entry's 1-based place in arrayresumenabono;
                            // indexOf gives the first equal element, so equal entries share the
                            // first one's position.
                            PrincipalAbono.posicion=PrincipalAbono.arrayresumenabono.indexOf(obj)+1;
                        }
                    }
                }
                // Closes the search screen after every tap, even when nothing matched.
                activity.finish();
            }
        });

        return row;
    }
    //Vistas de la plantilla usadas por el ListView
    public class ViewHolder{
        TextView txtDni;
        TextView txtNombre;
        TextView txtSaldo;
        LinearLayout lnyplantilla;
    }
    //Método para actualizar la Lista.
    public void ActualizarLista(ArrayList<ResumenCompra> arrayresumencompra) {
        // Replaces the list reference and redraws, so later taps read the new list.
        this.arrayresumencompra=arrayresumencompra;
        notifyDataSetChanged();
    }
}
