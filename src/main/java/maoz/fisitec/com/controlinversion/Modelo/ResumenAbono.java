/*
 * Holds a summary of an abono for one compra as sixteen String fields with plain getters and
 * setters. Every value stays as text; nothing here derives nuevsaldo from salctual and abono, or
 * checks any field.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class ResumenAbono {
    //Atributos
    private String idcompra;
    /**
     * Fields keep whatever text callers give; none has a default value besides null.
     */
    private String salctual;
    private String cuota;
    private String abono;
    private String nuevsaldo;
    private String vence;
    private String valcompra;
    private String detalle;
    private String fecha;
    private String telefono;
    private String ultabono;
    private String nota;
    private String ultfechaabono;
    private String fechvencimiento;
    /**
     * dias is a String; any arithmetic on it needs parsing by the caller.
     */
    private String dias;
    /**
     * idabono is independent of idcompra; each is set separately.
     */
    private String idabono;

    //Constructores


    public ResumenAbono() {
    }

    /**
     * Sets idcompra alone and leaves the other fifteen fields null.
     */
    public ResumenAbono(String idcompra) {
        this.idcompra = idcompra;
    }

    //Getter y Setter


    public String getIdabono() {
        return idabono;
    }

    public void setIdabono(String idabono) {
        this.idabono = idabono;
    }

    public String getSalctual() {
        return salctual;
    }

    public void setSalctual(String salctual) {
        this.salctual = salctual;
    }

    public String getCuota() {
        return cuota;
    }

    public void setCuota(String cuota) {
        this.cuota = cuota;
    }

    public String getAbono() {
        return abono;
    }

    public void setAbono(String abono) {
        this.abono = abono;
    }

    public String getNuevsaldo() {
        return nuevsaldo;
    }

    /**
     * Stores the given text as is; nuevsaldo is never recalculated when salctual, cuota or abono
     * change.
     */
    public void setNuevsaldo(String nuevsaldo) {
        this.nuevsaldo = nuevsaldo;
    }

    public String getVence() {
        return vence;
    }

    public void setVence(String vence) {
        this.vence = vence;
    }

    public String getValcompra() {
        return valcompra;
    }

    public void setValcompra(String valcompra) {
        this.valcompra = valcompra;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getUltabono() {
        return ultabono;
    }

    public void setUltabono(String ultabono) {
        this.ultabono = ultabono;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    public String getUltfechaabono() {
        return ultfechaabono;
    }

    /**
     * ultfechaabono is not updated when ultabono changes; callers set each one.
     */
    public void setUltfechaabono(String ultfechaabono) {
        this.ultfechaabono = ultfechaabono;
    }

    public String getFechvencimiento() {
        return fechvencimiento;
    }

    /**
     * fechvencimiento and vence are separate fields with no link kept between them.
     */
    public void setFechvencimiento(String fechvencimiento) {
        this.fechvencimiento = fechvencimiento;
    }

    public String getDias() {
        return dias;
    }

    public void setDias(String dias) {
        this.dias = dias;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getIdcompra() {
        return idcompra;
    }

    public void setIdcompra(String idcompra) {
        this.idcompra = idcompra;
    }
}
