/*
 * Holds one row of a cancelada listing as six String fields with plain getters and setters;
 * nothing is parsed or validated.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class ListadoCancelada {
    //Atributos
    private String dnicliente;
    /**
     * Fields start null, as only the implicit no-argument constructor exists.
     */
    private String nombrecliente;
    private String fechacompra;
    private String valorabono;
    private String valorcompra;
    private String cobro;

    public String getNombrecliente() {
        return nombrecliente;
    }

    public void setNombrecliente(String nombrecliente) {
        this.nombrecliente = nombrecliente;
    }

    public String getCobro() {
        return cobro;
    }

    public void setCobro(String cobro) {
        this.cobro = cobro;
    }

    public String getFechacompra() {
        return fechacompra;
    }

    public void setFechacompra(String fechacompra) {
        this.fechacompra = fechacompra;
    }

    public String getValorcompra() {
        return valorcompra;
    }

    public void setValorcompra(String valorcompra) {
        this.valorcompra = valorcompra;
    }

    public String getValorabono() {
        return valorabono;
    }

    /**
     * valorabono and valorcompra are stored separately; neither is computed from the other here.
     */
    public void setValorabono(String valorabono) {
        this.valorabono = valorabono;
    }

    public String getDnicliente() {
        return dnicliente;
    }

    /**
     * Accepts any text, null included, without checks.
     */
    public void setDnicliente(String dnicliente) {
        this.dnicliente = dnicliente;
    }
}
