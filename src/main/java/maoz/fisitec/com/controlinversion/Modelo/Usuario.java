/*
 * Serves both as the login request and as the login answer. Gson turns its non-null fields into
 * form fields, with id sent as idusuario, and parses the answer back into this type.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * The collector who logs in. clave is the current password and nuevaclave the one that replaces it.
 */
public class Usuario {
    //Atributos
    private String id;
    private String usuario;
    private String clave;
    private String nuevaclave;

    //Constructores

    public Usuario() {
    }

    /**
     * Only the id, which DataConnection sends as idusuario.
     */
    public Usuario(String id) {
        this.id = id;
    }

    //Getter y Setter

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    /**
     * There is no getter, so the password leaves only through Gson serialization.
     */
    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setNuevaclave(String nuevaclave) {
        this.nuevaclave = nuevaclave;
    }
}
