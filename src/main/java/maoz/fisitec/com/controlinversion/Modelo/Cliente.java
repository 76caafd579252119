/*
 * Carries one client between the service's JSON and the screens. Gson maps the JSON onto these
 * fields by name, and the screens fill or read them through the accessors. montomaximo has only a
 * getter, so apart from parsing it is set only by the two-argument constructor.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Client of the collector. montomaximo is the largest purchase the client may take now; every value
 * is text.
 */
public class Cliente {
    //Atributos
    private String id;
    /**
     * getClienteDni searches by this value, and the purchase and authorization forms show it once
     * a client is chosen.
     */
    private String dni;
    private String nombre;
    private String direccion;
    private String telefono;
    private String detalle;
    private String montomaximo;

    //Constructores

    public Cliente() {
    }

    /**
     * An authorization: the client's id and the amount allowed.
     */
    public Cliente(String id, String montomaximo) {
        this.id = id;
        this.montomaximo = montomaximo;
    }

    //Getter y Setter

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public String getMontomaximo() {
        return montomaximo;
    }
}
