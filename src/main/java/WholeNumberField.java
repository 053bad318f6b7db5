/*
 * Text field for an integer: blank or whitespace-only text reads as 0, and unparsable text throws
 * NumberFormatException.
 */
import javax.swing.JTextField;

class WholeNumberField extends JTextField
{
    WholeNumberField(int value, int columns) {
        super(String.valueOf(value), columns);
    }

    int getValue() {
        String text = getText().trim();
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }
}
