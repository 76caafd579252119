/*
 * Shows a user's route entries as one draggable column of cards and lets the user store or reload
 * their order through the web service. onCreate reads idusuario from the intent, sets up the
 * BoardView with a custom drag card, then starts a getRuta task. That task fills arrayordruta on a
 * background thread and then calls limpiar on the main thread, which replaces the board's column
 * with a new adapter over that list. The save action turns the list's current order into a JSON
 * request and reloads, while the redo action only reloads. The activity also registers with
 * Foreground to log visibility changes and unbinds that registration in onDestroy.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItem;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Adaptador.AdaptadorOrdRuta;
import maoz.fisitec.com.controlinversion.DragListv.AsyncResponse;
import maoz.fisitec.com.controlinversion.DragListv.Foreground;
import maoz.fisitec.com.controlinversion.Modelo.OrdRuta;
import maoz.fisitec.com.controlinversion.Modelo.Ruta;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class OrdenarRuta extends AppCompatActivity implements AsyncResponse, Foreground.Listener {

    /**
     * dc is rebuilt before every getRuta task because doInBackground reads whichever connection dc
     * holds at that moment; dc1 holds the ordering payload built by the save action.
     */
    DataConnection dc,dc1;
    public Activity activity;
    public String  idusuario;
    public ArrayList<OrdRuta> arrayordruta;
    private Foreground.Binding listenerBinding;
    private BoardView mBoardView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordenar_ruta);

        // The binding is kept so onDestroy can unbind it, which limits this listener to the
        // activity's lifetime.
        listenerBinding= Foreground.get(getApplication()).addListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario=getIntent().getStringExtra("idusuario");

        activity=OrdenarRuta.this;

        mBoardView=findViewById(R.id.board_view);
        mBoardView.setSnapToColumnsWhenScrolling(true);
        mBoardView.setSnapToColumnWhenDragging(true);
        mBoardView.setSnapDragItemToTouch(true);
        // The drag card uses the same row layout as the list items, so every id MyDragItem looks
        // up (txtDni, txtNombre, txtSecuencia, txtSaldo, card) must exist in that layout.
        mBoardView.setCustomDragItem(new MyDragItem(OrdenarRuta.this, R.layout.plantilla_ruta_item));
        // Each drag callback is empty, so dragging only changes what is shown; nothing is sent
        // until the save action runs.
        mBoardView.setBoardListener(new BoardView.BoardListenerAdapter() {
            @Override
            public void onItemDragStarted(int column, int row) {
            }

            @Override
            public void onItemDragEnded(int fromColumn, int fromRow, int toColumn, int toRow) {
            }

            @Override
            public void onItemChangedColumn(int oldColumn, int newColumn) {
            }

        });
        // The request for this user is placed in dc before the task starts, since the task reads
        // dc when it runs.
        dc= new DataConnection(this,"getRuta",true, new Usuario(idusuario));
        new getRuta().execute();
    }

    @Override
    public void limpiar(){

        // Removes the column shown so far, so each reload leaves a single column instead of adding
        // another beside it.
        mBoardView.removeColumn(0);

        // Populate a empty header and column for BoardView
        AdaptadorOrdRuta boardAdapterCopy = new AdaptadorOrdRuta(this.getApplicationContext(), arrayordruta, R.layout.plantilla_ruta_item, R.id.item_layout, true);
        mBoardView.addColumn(boardAdapterCopy, null, null, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the Foreground listener registered in onCreate.
        listenerBinding.unbind();
    }

    @Override
    public void onBecameForeground() {
        Log.i(Foreground.TAG, getClass().getName() + " became foreground");
    }

    @Override
    public void onBecameBackground() {
        Log.i(Foreground.TAG, getClass().getName() + " went background");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_guardar:
                Gson gson= new Gson();
                ArrayList<Ruta> arrayruta= new ArrayList<Ruta>();
                // Each entry becomes "idcompra-position" with a 1-based position taken from
                // indexOf; for ids 15 then 8 this gives "15-1" and "8-2". indexOf returns the
                // first equal element, so entries that compare equal all get the first one's
                // position.
                for(OrdRuta obj :arrayordruta){
                    arrayruta.add(new Ruta(obj.getIdcompra()+"-"+(arrayordruta.indexOf(obj)+1)));
                }
                String jsondatos=gson.toJson(arrayruta);
                // The connection is built with the JSON text of the whole ordered list and the
                // operation name "ordenarRuta".
                dc1= new DataConnection(this,true,"ordenarRuta",jsondatos);
                // Then the list is fetched again through getRuta, so the board is redrawn from
                // what the service returns.
                dc= new DataConnection(this,"getRuta",true, new Usuario(idusuario));
                new getRuta().execute();

                return true;
            case R.id.action_rehacer:
                // Reloads from the service, dropping any drag changes that were not saved.
                dc= new DataConnection(this,"getRuta",true, new Usuario(idusuario));
                new getRuta().execute();
                return true;
            default:break;

        }
        // Unhandled menu items also return true, so they are reported as consumed.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ruta,menu);
        return  super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onBackPressed(){
        finish();
    }
    /**
     * Builds the floating card shown during a drag: it copies the touched card's four texts and
     * elevation and animates the elevation up while dragging and back down on release.
     */
    private static class MyDragItem extends DragItem {

        public MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            ((TextView) dragView.findViewById(R.id.txtDni)).setText(((TextView) clickedView.findViewById(R.id.txtDni)).getText());
            ((TextView) dragView.findViewById(R.id.txtNombre)).setText(((TextView) clickedView.findViewById(R.id.txtNombre)).getText());
            ((TextView) dragView.findViewById(R.id.txtSecuencia)).setText(((TextView) clickedView.findViewById(R.id.txtSecuencia)).getText());
            ((TextView) dragView.findViewById(R.id.txtSaldo)).setText(((TextView) clickedView.findViewById(R.id.txtSaldo)).getText());
            CardView dragCard = dragView.findViewById(R.id.card);
            CardView clickedCard = clickedView.findViewById(R.id.card);

            // The maximum is set to 40 so the start animation, which climbs to 40, stays inside
            // the card's allowed elevation.
            dragCard.setMaxCardElevation(40);
            dragCard.setCardElevation(clickedCard.getCardElevation());
            // I know the dragView is a FrameLayout and that is why I can use setForeground below api level 23
            dragCard.setForeground(ResourcesCompat.getDrawable(clickedView.getResources(), R.drawable.card_view_drag_foreground, null));
        }

        @Override
        public void onMeasureDragView(View clickedView, View dragView) {
            CardView dragCard = dragView.findViewById(R.id.card);
            CardView clickedCard = clickedView.findViewById(R.id.card);
            // Size difference between the two cards' paddings; for example drag padding 10+10
            // against touched padding 4+4 gives 12, so the floating card is 12 pixels wider and
            // its content area matches the touched card.
            int widthDiff = dragCard.getPaddingLeft() - clickedCard.getPaddingLeft() + dragCard.getPaddingRight() -
                    clickedCard.getPaddingRight();
            int heightDiff = dragCard.getPaddingTop() - clickedCard.getPaddingTop() + dragCard.getPaddingBottom() -
                    clickedCard.getPaddingBottom();
            int width = clickedView.getMeasuredWidth() + widthDiff;
            int height = clickedView.getMeasuredHeight() + heightDiff;
            dragView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

            int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            // Measures with EXACTLY specs so the drag view takes exactly the computed size instead
            // of wrapping its content.
            dragView.measure(widthSpec, heightSpec);
        }

        @Override
        public void onStartDragAnimation(View dragView) {
            CardView dragCard = dragView.findViewById(R.id.card);
            // Raises the elevation from its current value to 40 over 250 ms, easing out.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 40);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }

        @Override
        public void onEndDragAnimation(View dragView) {
            CardView dragCard = dragView.findViewById(R.id.card);
            // Lowers the elevation back to 6 over 250 ms when the card is dropped.
            ObjectAnimator anim = ObjectAnimator.ofFloat(dragCard, "CardElevation", dragCard.getCardElevation(), 6);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        }
    }
    /**
     * Fetches the route on a background thread and then rebuilds the board in onPostExecute, which
     * runs on the main thread where views may be changed.
     */
    public class getRuta extends AsyncTask<Void,Void,Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Replaces the list reference; the adapter made before this still holds the old list
            // until limpiar builds a new one.
            arrayordruta = dc.getRuta();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            limpiar();
        }
    }
}
