/**
 * Menu item with an id, a label, a mode, an integer value with a range, and up to three extra text
 * lines; modes 2 and 3 set the range to 0..1 without touching the value.
 */
public class MenuEntry
{
    public int id;
    public int mode;
    public int value;
    public int minValue;
    public int maxValue;
    public String label;
    public String[] lines;
    public int lineCount;
    
    public MenuEntry(int id, String label)
    {
        this.id = id;
        this.label = label;
        this.mode = 0;
        this.lineCount = 0;
    }
    
    public void setMode(int mode)
    {
        this.mode = mode;
        if (mode == 2 || mode == 3)
        {
            this.minValue = 0;
            this.maxValue = 1;
        }
    }
    
    public void setValue(int value)
    {
        this.value = value;
    }
    
    public void setRange(int min, int max)
    {
        this.minValue = min;
        this.maxValue = max;
        // Clamps the current value into the new range; setValue itself does no clamping.
        if (this.value < this.minValue) this.value = this.minValue;
        if (this.value > this.maxValue) this.value = this.maxValue;
    }
    
    public void addLine(String text)
    {
        // Lines past the third are dropped; the array is created on the first add.
        if (this.lineCount >= 3) return;
        if (this.lines == null) this.lines = new String[3];
        this.lines[this.lineCount++] = text;
    }
}
