import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ScrollPicture extends JPanel
{

    public ScrollPicture(URL picture)
    {
        super();

       // Pega a imagem
       ImageIcon image = new ImageIcon(picture);

       //Descobre o tamanho exato para o aplicativo
       int altura = image.getImage().getHeight ( this );
       // ImageIcon loads the image before returning, so the sizes are already known here.
       int largura = image.getImage().getWidth ( this );

       // The preferred view is capped at 400x400, and smaller images get 20 pixels of margin. For
       // example, a 300x500 image gives a view 320 wide by 400 high that scrolls vertically.
       int alturaF = 400, larguraF = 400; //maximo padrao

       if ( altura <= alturaF) {  alturaF = altura + 20;   }
       if ( largura <= larguraF)  larguraF  = largura + 20;

       // cria um jlabel contendo a imagem
       JLabel picturePanel = new JLabel(image);

       // cria um painel de scroll e adiciona o label nele.
       JScrollPane scrollPane = new JScrollPane(picturePanel);
       scrollPane.setPreferredSize(new Dimension(larguraF,alturaF));

       //define uma borda para o painel de scroll
       scrollPane.setViewportBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

       // define um layout horizontal para esse painel
       setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

       // adiciona o scrollPane ao painel
       add(scrollPane);


    }//construtor

}//class
