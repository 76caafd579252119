/*
 * Carries one client history record as eight String fields with plain getters and setters. No
 * value is parsed or checked, so every field keeps the caller's text, and any field never set
 * stays null.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class ClienteHistorial {
    //Atributos
    private String idcliente;
    /**
     * Fields are filled one setter at a time, since the class has only the implicit no-argument
     * constructor.
     */
    private String dni;
    private String fechacompra;
    private String saldo;
    private String atrazos;
    private String nombre;
    private String cobro;
    private String valor;

    //Getter y Setter


    public String getIdcliente() {
        return idcliente;
    }

    /**
     * Setters overwrite without checks; passing null clears the value.
     */
    public void setIdcliente(String idcliente) {
        this.idcliente = idcliente;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getFechacompra() {
        return fechacompra;
    }

    public void setFechacompra(String fechacompra) {
        this.fechacompra = fechacompra;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getAtrazos() {
        return atrazos;
    }

    public void setAtrazos(String atrazos) {
        this.atrazos = atrazos;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCobro() {
        return cobro;
    }

    public void setCobro(String cobro) {
        this.cobro = cobro;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
