/*
 * Contract for a presenter that starts creating an album from its name.
 */
package album4;

public interface MelveBexService {


    void createMelveBex(String albumName);

}
