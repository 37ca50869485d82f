/*
 * Keeps three counters that start at zero, each rise by one per crypt call, and return to zero on
 * reset.
 */
package net.bratavex.jbmpmsg.tools;

public class Enigma
{
    private int rotorOne;
    private int rotorTwo;
    private int rotorThree;
    
    public Enigma()
    {
        // Shares init with reset, so a reset object matches a new one.
        init();
    }
    
    private void init()
    {
        this.rotorOne = 0;
        this.rotorTwo = 0;
        this.rotorThree = 0; 
    }
    
    // Advances the rotors; the message is returned unchanged
    public String crypt( String key, String message )
    {
        rotorOne++;
        rotorTwo++;
        rotorThree++;
        
        return message;
    }
    
    public void reset()
    {
        this.init();
    }

}
