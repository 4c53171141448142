import javax.microedition.lcdui.Graphics;

/**
 * Base screen. Every hook does nothing, the key handlers return true and onTick returns
 * false unless a subclass overrides them.
 */
public class AppScreen
{
    public String title;
    public boolean active;
    
    public void onEnter(Object data) { }
    
    public void start() { }
    
    public void resume() { }
    
    public void showPauseMenu() { }
    
    public void update() { }
    
    public void pause() { }
    
    public void stop() { }
    
    public void dispose() { }
    
    public void paintOverlay(Graphics g, int x, int y) { }
    
    public void paint(Graphics g, boolean fullRepaint) { }
    
    public boolean onKeyPressed(int key)
    {
        return true;
    }
    
    public boolean onKeyReleased(int key)
    {
        return true;
    }
    
    public boolean onKeyRepeated(int key)
    {
        return true;
    }
    
    public boolean onTick()
    {
        return false;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
}
