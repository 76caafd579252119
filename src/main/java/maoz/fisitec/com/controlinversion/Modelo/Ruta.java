/*
 * Wraps a single String, idcomprasecuencia, settable through either the one-argument constructor
 * or the setter.
 */
package maoz.fisitec.com.controlinversion.Modelo;

public class Ruta {
    //Atributos
    private String idcomprasecuencia;

    //Constructores

    public Ruta(String idcomprasecuancia) {
        this.idcomprasecuencia = idcomprasecuancia;
    }

    /**
     * Leaves idcomprasecuencia null until setIdcomprasecuencia is called.
     */
    public Ruta() {
    }

    //Getter y Setter

    public String getIdcomprasecuencia() {
        return idcomprasecuencia;
    }

    public void setIdcomprasecuencia(String idcomprasecuencia) {
        this.idcomprasecuencia = idcomprasecuencia;
    }
}
