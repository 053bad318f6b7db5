import javax.swing.JMenu;
import javax.swing.JMenuItem;

//Dá suporte a um numero ilimitado de itens do menu. Separa itens em multiplos menus internos.
public class ExtendedJMenu extends JMenu {
    
    private int max=20;
    private int current=0;
    private ExtendedJMenu more=null;
    
    public ExtendedJMenu(String s){
        super(s);
    }
    
    /**
     * Once 20 items are present, each further item goes to a nested "Mais..." menu, recursively.
     */
    public JMenuItem add1(JMenuItem menuItem){
        current++;
        if (current>max) return (getChildMenu().add1(menuItem));
        else return super.add(menuItem);
    }
    
    
    
    /**
     * The child menu is created once and appended as the last entry.
     */
    public ExtendedJMenu getChildMenu(){
        if ( more == null ) {
            more=new ExtendedJMenu("Mais...");
            add(more);
        }
        return more;
    }
 }
