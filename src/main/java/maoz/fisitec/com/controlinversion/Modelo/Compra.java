/*
 * Holds one compra record as eight String fields with plain getters and setters, so ids,
 * secuencia, valorcompra, totalcompra and tiempo are kept as text and never parsed here.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class Compra {
    //Atributos
    private String idcompras;
    /**
     * Only the implicit no-argument constructor exists, so every field starts null and is filled
     * through its setter.
     */
    private String idcliente;
    private String secuencia;
    private String valorcompra;
    private String totalcompra;
    private String tiempo;
    private String cobro;
    private String idusuario;

    public String getIdcompras() {
        return idcompras;
    }

    public void setIdcompras(String idcompras) {
        this.idcompras = idcompras;
    }

    public String getIdcliente() {
        return idcliente;
    }

    public void setIdcliente(String idcliente) {
        this.idcliente = idcliente;
    }

    public String getSecuencia() {
        return secuencia;
    }

    /**
     * secuencia is a String here; any numeric use needs parsing by the caller.
     */
    public void setSecuencia(String secuencia) {
        this.secuencia = secuencia;
    }

    public String getValorcompra() {
        return valorcompra;
    }

    /**
     * valorcompra and totalcompra are independent fields; neither is derived from the other.
     */
    public void setValorcompra(String valorcompra) {
        this.valorcompra = valorcompra;
    }

    public String getTotalcompra() {
        return totalcompra;
    }

    public void setTotalcompra(String totalcompra) {
        this.totalcompra = totalcompra;
    }

    public String getTiempo() {
        return tiempo;
    }

    public void setTiempo(String tiempo) {
        this.tiempo = tiempo;
    }

    public String getCobro() {
        return cobro;
    }

    public void setCobro(String cobro) {
        this.cobro = cobro;
    }

    public String getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(String idusuario) {
        this.idusuario = idusuario;
    }
}
