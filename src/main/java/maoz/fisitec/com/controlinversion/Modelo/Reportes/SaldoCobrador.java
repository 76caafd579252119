/*
 * Gson fills each field from the JSON key of the same name, so a key the service renames leaves
 * its field null. The numeric values stay strings and must be parsed before any sum. The other
 * values are shown as sent.
 */
package maoz.fisitec.com.controlinversion.Modelo.Reportes;

/**
 * Row of the balances report. valor, abonos and saldo hold whole numbers.
 */
public class SaldoCobrador {
    //Atributos
    private String numero;
    private String fecha;
    private String cliente;
    private String valor;
    private String abonos;
    /**
     * Kept as the service sent it; nothing here works it out from valor and abonos.
     */
    private String saldo;
    private String atrasos;
    private String ultimoabono;
    private String ultimovalor;
    private String fechavence;
    private String direccion;
    private String telefono;
    private String detalles;
    private String tiempo;

    //Getter

    public String getNumero() {
        return numero;
    }

    public String getFecha() {
        return fecha;
    }

    public String getCliente() {
        return cliente;
    }

    public String getValor() {
        return valor;
    }

    public String getAbonos() {
        return abonos;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getAtrasos() {
        return atrasos;
    }

    public String getUltimoabono() {
        return ultimoabono;
    }

    public String getUltimovalor() {
        return ultimovalor;
    }

    public String getFechavence() {
        return fechavence;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getDetalles() {
        return detalles;
    }

    public String getTiempo() {
        return tiempo;
    }
}
