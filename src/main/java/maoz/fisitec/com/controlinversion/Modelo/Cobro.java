/*
 * Holds a cobro record with three String fields, idcobro, nombrecobro and idusuario, read and
 * written through plain getters and setters.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class Cobro {
    //Atributos
    private String idcobro;
    private String nombrecobro;
    private String idusuario;

    //Constructores


    public Cobro() {
    }

    /**
     * Sets all three fields at once; the empty constructor leaves each null until its setter is
     * called.
     */
    public Cobro(String idcobro, String nombrecobro, String idusuario) {
        this.idcobro = idcobro;
        this.nombrecobro = nombrecobro;
        this.idusuario = idusuario;
    }

    //Getter y Setter


    public String getIdcobro() {
        return idcobro;
    }

    /**
     * No checks are made, so any text, null included, is accepted.
     */
    public void setIdcobro(String idcobro) {
        this.idcobro = idcobro;
    }

    public String getNombrecobro() {
        return nombrecobro;
    }

    public void setNombrecobro(String nombrecobro) {
        this.nombrecobro = nombrecobro;
    }

    public String getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(String idusuario) {
        this.idusuario = idusuario;
    }
}
