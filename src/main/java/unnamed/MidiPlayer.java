package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Only one player is tracked as current at a time, and sound enablement is shared by all players.
 */
public final class MidiPlayer
{
	// The name of the MIME type for this MidiPlayer
	public String mimeType;

	private static boolean useExtSounds = true;
	
	// The MIDI player instance that is currently playing audio
	private static MidiPlayer current;
	
	// The number of times this MIDI player will run
	public int loopCount = 1;

   // The JSR-135 player instance that handles media
   private Player player;

// Private class constructors
   private MidiPlayer() { }

// Construct a new MidiPlayer by opening the MIDI file given by name
   public static MidiPlayer open(String name)
      throws IOException, MediaException
   {
		// The name is given without extension.
      return create(name+".mid");
   }

   // Construct a JSR-135 player for the given MIDI file
	private static MidiPlayer create(String name)
      throws IOException, MediaException
   {
	   MidiPlayer player = new MidiPlayer();
		InputStream is = ResourceLoader.openInputStream(name);
      player.player = Manager.createPlayer(is, "audio/midi");

      // Realized at creation, so starting it later only needs prefetch.
      player.player.realize();
      player.mimeType = "audio/midi";

		return player;
	}

   // Stop the current audio stream if playing
   public static void stopCurrent()
   {
      if (current != null)
      {
         try { current.stopPlayback(); } catch (Exception ignored) { }
      }
   }

   // Stop playback and release the player
   public final void close()
   {
      if(player == null) return;

      try { stopPlayback(); } catch (Exception ignored) { }

      if(current == this) current = null;
      if(player != null) {
	      player.close();
    	  player = null;
      }
   }

   public static boolean isSoundEnabled()
   {
      // Re-reads EXTSOUND from Prefs on each call and falls back to the cached value.
      useExtSounds = Prefs.getInstance().getBoolean("EXTSOUND", useExtSounds);
      return useExtSounds;
   }

   public static void setSoundEnabled(boolean enabled)
   {
      // The current player must be stopped before the flag is cleared, because stopPlayback
      // returns early once sound is disabled.
      if((enabled == false) && (current != null))
      {
         try { current.stopPlayback(); } catch (Exception ignored) { }
         current = null;
      }

      useExtSounds = enabled;
	   // putBoolean only changes memory. resetExtSound saves the whole store, and that persists
	   // this value too.
	   Prefs.getInstance().putBoolean(useExtSounds, "EXTSOUND");
      Prefs.getInstance().resetExtSound();
   }

// Player control methods --------------------------------------------------

// Play the current MIDI track from the beginning
	private void startPlayback() 
    {
	    // Any player exception is swallowed, so a failed start is silent.
	    try 
	    {
		    if (current != null)
		        current.stopPlayback();
			
		    if (current == this) 
		    {
				if (player.getState() == Player.UNREALIZED) 
				{
				    player.realize();
				}
				player.prefetch();
			} 
		    else 
			{
				if (mimeType.equals("audio/midi")) 
				{
					player.prefetch();
				}
				else if (mimeType.equals("audio/amr")) 
				{
					player.prefetch();
				}
				current = this;
				// The loop count is applied only when this player becomes current.
				player.setLoopCount(loopCount);
			}
			player.setMediaTime(0);
			player.start();			
		} catch (Exception e) { }
    }

   // If useExtSounds is true, play the current MIDI track
	public final void play() 
	{
		if (useExtSounds == false) return;
   	  	startPlayback();
	}
	
	// Stop the current MIDI track
    private void stopPlayback() throws MediaException 
    {
		// Does nothing while sound is disabled, even if a player is still running.
		if (useExtSounds == false) return;
		if (player == null) return;

        try 
        {
    		if (mimeType.equals("audio/midi")) 
            {
    			player.stop();
    			player.realize();
    		}
    		else if (mimeType.equals("audio/amr")) 
            {
    			player.stop();
    		}
            current = null;
        } catch (Exception e) { }
	}
}
