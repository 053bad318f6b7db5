/*
 * Builds a Swing window for composing boolean searches over the current table. Each term is made
 * from the selected attribute, an operator radio button and a value. Terms are joined through
 * and/or nodes into a left-deep tree, one tree per nesting level in trailList, and parentheses
 * move between those levels. Executa closes any open levels, stores the tree in queryList and in
 * the combo box, and evaluates it. Evaluation fills per-row hit arrays in hitCollection, merges
 * them level by level, and passes hit list 0 to the table's bool column. GraphicPanel draws trees
 * as draggable node components joined by Segment lines; its mouse listener moves, links, removes
 * and re-evaluates nodes. depth and statement serve both composing and evaluating, so every
 * evaluation saves them first and puts them back afterwards.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.TreeSet;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;

/**
 * The frame listens to its own lists, to the combo box and to its buttons. Each kind of event is
 * routed by its source inside one of the three handlers.
 */
class SearchFrame extends JFrame implements ListSelectionListener, ItemListener, ActionListener {
    /**
     * Static, so a new window opens where the last one was closed: windowClosing stores the
     * location, and the constructor reads it. While it is null, the constructor places the
     * window's top-left corner at the centre of the screen.
     */
    private static Point framePlace;
    final TableFrame tableFrame;
    /**
     * Order matters: index 0 goes with boolOp2true and index 1 with boolOp2false, both in
     * valueChanged and in actionPerformed.
     */
    final String[] boolList = {
        new String("sim"), new String("não")
    };
    /**
     * Read once from tableFrame in the constructor. If tableFrame later switches to another table,
     * this frame keeps searching the one it started with.
     */
    MyTableModel currentTable;
    
    JList attrList;
    JList fieldList;
    JButton openButton;
    JButton closeButton;
    JButton newButton;
    JButton oneButton;
    JButton  execButton;
    JScrollPane scrollPane;
    GraphicPanel gp;
    Segment seg;
    JTextField stringOp1;
    JTextField stringOp2;
    JTextField numberOp1;
    JTextField numberOp2;
    JTextField boolOp1;
    JTextField boolOp2;
    JTextField searchExpr;
    
    
    JRadioButton stringStartOpButton;
    JRadioButton stringContainOpButton;
    JRadioButton stringEqualOpButton;
    JRadioButton stringDifferentOpButton;
    
    JRadioButton geOpButton;
    JRadioButton gtOpButton;
    JRadioButton leOpButton;
    JRadioButton ltOpButton;
    JRadioButton eqOpButton;
    JRadioButton neOpButton;
    
    JRadioButton boolOp2true;
    JRadioButton boolOp2false;
    
    JRadioButton orButton;
    JRadioButton andButton;
    JTabbedPane tabbedPane;
    JComboBox searchExprList;
    /**
     * addSearchExpression clears this while it adds a combo item and selects it. That keeps
     * itemStateChanged from redrawing and re-evaluating during that step.
     */
    boolean isSelectionEnabled = true;
    /**
     * One listener, shared by the panel and by every node created here, so any press, drag or
     * release on them goes through the same state.
     */
    GraphicPanel.GraphMouseListener gml;
    /**
     * Stays null until the first evaluateNW; after that the same result window is refilled rather
     * than recreated.
     */
    ViewSearchResult viewSF;
    
    /**
     * Passed both to BoolNode and to the hit-list code. combineHitList treats any value other than
     * andFlag as OR.
     */
    public static final short andFlag = 1;
    public static final short orFlag = 2;
    
    /**
     * Codes returned by currentTable.getType for a column; valueChanged uses them to pick the
     * panel and the cast for the column's values.
     */
    static final int stringType = 0;
    static final int floatType = 1;
    static final int intType = 8;
    static final int boolType = 15;
    
    /**
     * Layout offsets in pixels: each child is centred 100 px left or right of its parent and
     * placed 40 px lower. For example, a root centred at x=300, y=10 has a left child centred at
     * x=200, y=50.
     */
    static final int shiftL = 100;
    static final int shiftR = 100;
    static final int shiftD = 40;
    /**
     * Bounds trailList, trailAndOr and hitCollection. openSubNode therefore allows composing
     * levels 0 to 9, and evaluation fits at most nine right-hand BoolNodes nested below hit list
     * 0.
     */
    static final int MAX_DEPTH = 10;
    /**
     * Initial size of queryList and the step it grows by, and also the starting capacity of the
     * panel's line list.
     */
    static final int MAX_QUERY = 20;
    
    /**
     * Root of the tree being composed at each nesting level; trailList[depth] is the innermost
     * open level. A slot is null while its level has no term yet.
     */
    SearchNode trailList[] = new SearchNode[MAX_DEPTH];
    /**
     * The and/or node chosen when a level was opened at that index. closeSubNode uses it to join
     * the inner tree to this level.
     */
    BoolNode trailAndOr[] = new BoolNode[MAX_DEPTH];
    
    int depth = 0;
    int queryCount = 0;
    /**
     * Executed trees, in the same order as the items of searchExprList; it grows as they are added.
     */
    SearchNode queryList[] = new SearchNode[MAX_QUERY];
    /**
     * One row-sized boolean array per evaluation level; index 0 receives the final result.
     * createHitList allocates the arrays, and combineHitList folds each one into the level below
     * and frees it.
     */
    boolean hitCollection[][] = new boolean[MAX_DEPTH][];
    /**
     * Text of the expression. It is built up while composing, rebuilt by traverse during
     * evaluation, and shown in searchExpr.
     */
    StringBuffer statement = new StringBuffer(); 
    
    
   
    /**
     * Builds every widget before the window is shown. gml is created only after setVisible, so the
     * listener exists before any node can be created through getTerm or the popup.
     */
    SearchFrame(TableFrame frame) {
        super("Pesquisa na Tabela Atual");
        tableFrame = frame;
        currentTable = tableFrame.currentTable;

        // Closing stores the location, shuts the result window and hides this frame, then tells
        // tableFrame that the search window is gone.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                setFramePlace();
                terminate();
                setVisible(false);
                tableFrame.terminateSearchFrame();
            }
        });

        // A list index here is the column index passed to getType, getColumnValues and the term
        // constructors.
        attrList = new JList(tableFrame.currentTable.columnNames);
        attrList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        attrList.addListSelectionListener(this);
        JComponent attrScroll = new JScrollPane(attrList);
        attrScroll.setBorder(new TitledBorder("Atributos"));
        attrScroll.setPreferredSize(new Dimension(110, 240));

        searchExprList = new JComboBox();
        searchExprList.addItemListener(this);
        searchExpr = new JTextField();
        searchExpr.setEditable(false);
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("Carateres", makeStringPanel());
        tabbedPane.addTab("Numérico", makeNumericPanel());
        tabbedPane.addTab("Booleano", makeBooleanPanel());
        tabbedPane.setSelectedIndex(0);

        JComponent searchComboLabel = new JLabel("Consultas realizadas");
        JComponent searchExprLabel = new JLabel("Consulta atual");
        searchComboLabel.setAlignmentX(1.0f);
        searchExprLabel.setAlignmentX(1.0f);
        searchComboLabel.setToolTipText("As buscas realizadas podem ser selecionadas e AVALiadas.");
        searchExprLabel.setToolTipText("Consulta atual. Ela será restruturada apos clicar Ok");
        JPanel searchPanel =new JPanel();
        searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.Y_AXIS));
        searchPanel.add(searchComboLabel);
        searchPanel.add(searchExprList);
        searchPanel.add(searchExprLabel);
        searchPanel.add(searchExpr);
        searchPanel.add(tabbedPane);

        orButton = new JRadioButton("ou");
        andButton = new JRadioButton("e");
        openButton = new JButton("(");
        closeButton = new JButton(")");
        newButton = new JButton("Novo");
        oneButton = new JButton("Ok");
        execButton = new JButton("Executa");


        andButton.setSelected(true);
        openButton.addActionListener(this);
        closeButton.addActionListener(this);
        newButton.addActionListener(this);
        oneButton.addActionListener(this);
        execButton.addActionListener(this);

        orButton.setToolTipText("União com o próximo termo em '+ 1'");
        andButton.setToolTipText("Conjunção com o próximo termo em '+ 1'");
        openButton.setToolTipText("Abre um nível de aninhamento.");
        closeButton.setToolTipText("Fecha um nível de aninhamento.");
        newButton.setToolTipText("Recompor a expressão de busca.");
        oneButton.setToolTipText("Adiciona a expressão de busca à composição.");
        execButton.setToolTipText("Executa a expressão e adiciona à lista de 'Consultas realizadas'.");

        ButtonGroup andOrGroup = new ButtonGroup();
        andOrGroup.add(orButton);
        andOrGroup.add(andButton);

        fieldList = new JList();
        fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        fieldList.setToolTipText("Lista de valores atributos para a expressão de busca.");


        // Runs valueChanged at once, so fieldList and the first tab start out filled for column 1.
        // fieldList's own listener is added only later, so loading its data here fires nothing.
        // JList ignores an index past the end, so a table with a single column just starts with
        // nothing selected.
        attrList.setSelectedIndex(1);


        FlowLayout ff = new FlowLayout(FlowLayout.CENTER, 0, 0);
        JComponent andOrPanel = new JPanel(ff);
        JComponent oneNewPanel = new JPanel(ff);
        JComponent execPanel = new JPanel(ff);
        JComponent leftRightPanel = new JPanel(ff);
        
     
        
        andOrPanel.add(orButton);
        andOrPanel.add(andButton);
        oneNewPanel.add(newButton);
        oneNewPanel.add(oneButton);
        execPanel.add(execButton);
        leftRightPanel.add(openButton);
        leftRightPanel.add(closeButton);

        JComponent fieldScroll = new JScrollPane(fieldList);
        fieldScroll.setPreferredSize(new Dimension(70, 110));
        fieldList.addListSelectionListener(this);

        JPanel opPanel = new JPanel();
        opPanel.setLayout(new BoxLayout(opPanel, BoxLayout.Y_AXIS));
        opPanel.add(andOrPanel);
        opPanel.add(leftRightPanel);
        opPanel.add(oneNewPanel);
        opPanel.add(execPanel);
        opPanel.add(fieldScroll);
        opPanel.setBorder(new TitledBorder("Operações"));

        JComponent topPanel = new JPanel();
        topPanel.add(attrScroll);
        topPanel.add(searchPanel);
        topPanel.add(opPanel);

        // GraphicPanel's constructor also sets the shared font metrics of SearchNode, so it must
        // run before any node is measured.
        scrollPane = new JScrollPane(gp = new GraphicPanel(this));
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        scrollPane.setPreferredSize(new Dimension(350, 150));
        // Only the first window in the run computes a place; later windows reuse the one stored on
        // close.
        if (framePlace == null) {
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            framePlace = new Point(screenSize.width / 2, screenSize.height / 2);
        }
        setLocation(framePlace);
        pack();
        setVisible(true);
        // pack and setVisible have given searchPanel its real size by now. Setting that size as
        // preferred keeps later layouts at the same size.
        searchPanel.setPreferredSize(searchPanel.getSize());
        
        // The same panel is passed as both the outer panel and the working panel. Adding the
        // listener to the panel itself lets a right click on empty space open the panel popup.
        gml = new GraphicPanel.GraphMouseListener(gp, gp);
        gp.addMouseListener(gml);
    }

    String usingTable() {
        return currentTable.getName();
    }

    /**
     * stringOp1 shows the attribute name and cannot be edited; stringOp2 holds the value, typed in
     * or picked from fieldList. In the grid the name takes a full row, the four operator buttons
     * share the next row, and the value field takes the last row and absorbs extra width.
     */
    JPanel makeStringPanel() {

        GridBagLayout gl = new GridBagLayout();
        JPanel panel = new JPanel(gl);
        GridBagConstraints gc = new GridBagConstraints();

        gc.fill = GridBagConstraints.VERTICAL;
        stringOp1 = new JTextField();
        stringOp2 = new JTextField();
        stringOp1.setColumns(8);
        stringOp2.setColumns(10);
        stringOp1.setEditable(false);
        stringOp1.setHorizontalAlignment(SwingConstants.CENTER);

        stringStartOpButton = new JRadioButton("inicia");
        stringContainOpButton = new JRadioButton("contém");
        stringEqualOpButton = new JRadioButton("igual");
        stringDifferentOpButton = new JRadioButton("diferente");

        stringStartOpButton.setToolTipText("Atributos iniciando com a sequencia de carateres...");
        stringContainOpButton.setToolTipText("Atributos contendo a sequencia de carateres...");
        stringEqualOpButton.setToolTipText("Atributos identicos a sequencia de carateres...");
        stringDifferentOpButton.setToolTipText("Atributos diferente da sequencia de carateres...");

        stringStartOpButton.setAlignmentX(0.5f);
        stringContainOpButton.setAlignmentX(0.5f);
        stringEqualOpButton.setAlignmentY(0.5f);
        stringDifferentOpButton.setAlignmentY(0.5f);

        ButtonGroup operGroup = new ButtonGroup();
        operGroup.add(stringStartOpButton);
        operGroup.add(stringContainOpButton);
        operGroup.add(stringEqualOpButton);
        operGroup.add(stringDifferentOpButton);
        // With "contém" selected by default, the group always has one operator selected, so
        // getTerm's chain of checks always finds one.
        stringContainOpButton.setSelected(true);

        gc.weightx = 0.0;
        // REMAINDER ends the row after this cell, so the operator buttons start on a new row.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gl.setConstraints(stringOp1, gc);
        panel.add(stringOp1);

        gc.gridwidth = 4;
        gc.gridheight = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.0;
        gl.setConstraints(stringStartOpButton, gc);
        panel.add(stringStartOpButton);
        gl.setConstraints(stringContainOpButton, gc);
        panel.add(stringContainOpButton);
        gl.setConstraints(stringEqualOpButton, gc);
        panel.add(stringEqualOpButton);
        // The last button closes the row, and stringOp2, which reuses these constraints, fills the
        // row after it.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gl.setConstraints(stringDifferentOpButton, gc);
        panel.add(stringDifferentOpButton);

        gc.weightx = 1.0;
        gl.setConstraints(stringOp2, gc);
        panel.add(stringOp2);
        return panel;

    }

    /**
     * "=" is selected by default. The value in numberOp2 is handed to the operation constructors
     * as text, not parsed here.
     */
    JPanel makeNumericPanel() {
        numberOp1 = new JTextField();
        numberOp2 = new JTextField();
        numberOp1.setColumns(6);
        numberOp2.setColumns(10);
        numberOp1.setEditable(false);

        geOpButton = new JRadioButton(">=");
        gtOpButton = new JRadioButton(">");
        leOpButton = new JRadioButton("<=");
        ltOpButton = new JRadioButton("<");
        eqOpButton = new JRadioButton("=");
        neOpButton = new JRadioButton("#");

        eqOpButton.setSelected(true);
        
        ButtonGroup operGroup = new ButtonGroup();
        operGroup.add(geOpButton);
        operGroup.add(gtOpButton);
        operGroup.add(leOpButton);
        operGroup.add(ltOpButton);
        operGroup.add(eqOpButton);
        operGroup.add(neOpButton);

        JComponent oper = new JPanel();
        JComponent oper2 = new JPanel();
        
        oper.add(geOpButton);
        oper.add(gtOpButton);
        oper.add(leOpButton);
        oper.add(ltOpButton);
        oper.add(neOpButton);
        oper.add(eqOpButton);
        
        oper2.add(numberOp1);
        oper2.add(new JLabel("--"));
        oper2.add(numberOp2);

        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        pan.add(oper);
        pan.add(oper2);
        return pan;

    }

    /**
     * Unlike the other panels, the radio buttons here report to the frame's actionPerformed, which
     * copies their label into boolOp2 and selects the matching fieldList row.
     */
    JPanel makeBooleanPanel() {
        boolOp1 = new JTextField();
        boolOp2 = new JTextField();
        boolOp1.setColumns(6);
        boolOp2.setColumns(6);

        boolOp2true = new JRadioButton("sim");
        boolOp2false = new JRadioButton("não");
        boolOp2true.setSelected(true);
        boolOp2true.addActionListener(this);
        boolOp2false.addActionListener(this);
        
        ButtonGroup choice = new ButtonGroup();
        choice.add(boolOp2true);
        choice.add(boolOp2false);

        JComponent oper1 = new JPanel();
        JComponent oper2 = new JPanel();
        
        oper1.add(boolOp1);
        oper1.add(new JLabel("="));
        oper1.add(boolOp2);
        
        oper2.add(boolOp2true);
        oper2.add(boolOp2false);
       
        JPanel pan = new JPanel();
        pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
        pan.add(oper1);
        pan.add(oper2);
        return pan;

    }

    public void setFramePlace() {
        framePlace = getLocation();
    }

    /**
     * Collects the distinct values of the selected column in the natural order of a TreeSet, which
     * needs the values to be mutually comparable. For example, column values "b", "a", "b" become
     * ["a", "b"].
     */
    Object[] getSortedValues() {
        TreeSet set = new TreeSet();
        Object cv[] = currentTable.getColumnValues(attrList.getSelectedIndex());
        for (int i = 0; i < cv.length; i++) {
            set.add(cv[i]);
        }
        return set.toArray();
    }

    /**
     * Both lists report here. An empty selection is ignored; setListData clears fieldList's
     * selection, and that event stops here. The handler does not check getValueIsAdjusting, so it
     * may run more than once per click, writing the same text each time.
     */
    public void valueChanged(ListSelectionEvent e) {
        JList source = (JList) e.getSource();
        if (source.isSelectionEmpty()) {
            return;
        }
        // The type always comes from attrList, even when the event is from fieldList, so the cast
        // below matches the column whose values fieldList currently holds.
        int type = currentTable.getType(attrList.getSelectedIndex());
        // A pick in fieldList copies the value into the value field of the matching tab. Floats
        // and Integers are turned into text with toString.
        if (source == fieldList) {
            if (type == stringType) {
                stringOp2.setText((String) fieldList.getSelectedValue());
                stringOp2.setToolTipText((String) fieldList.getSelectedValue());
            } else if (type == floatType) {
                numberOp2.setText(((Float) fieldList.getSelectedValue()).toString());
                numberOp2.setToolTipText(((Float) fieldList.getSelectedValue()).toString());

            } else if (type == intType) {
                numberOp2.setText(((Integer) fieldList.getSelectedValue()).toString());
                numberOp2.setToolTipText(((Integer) fieldList.getSelectedValue()).toString());

            } else if (type == boolType) {
                boolOp2.setText((String) fieldList.getSelectedValue());
                // Keeps the radio buttons in step with the pick: row 0 of boolList is "sim" and
                // row 1 is "não".
                if (fieldList.getSelectedIndex() == 0) {
                    boolOp2true.setSelected(true);
                } else {
                    boolOp2false.setSelected(true);
                }
            }
            return;
        }

        // A new attribute refills fieldList, puts the attribute name in the first operand field,
        // clears the old value and switches to the tab for its type.
        if (type == stringType) {
            fieldList.setListData(getSortedValues());
            stringOp1.setText((String) attrList.getSelectedValue());
            stringOp1.setToolTipText((String) attrList.getSelectedValue());
            stringOp2.setText("");
            stringOp2.setToolTipText("");
            tabbedPane.setSelectedIndex(0);

        } else if (type == intType || type == floatType) {
            fieldList.setListData(getSortedValues());
            numberOp1.setText((String) attrList.getSelectedValue()) ;
            numberOp1.setToolTipText((String) attrList.getSelectedValue());
            numberOp2.setText("");
            numberOp2.setToolTipText("");
            tabbedPane.setSelectedIndex(1);

        } else if (type == boolType) {
            boolOp1.setText((String) attrList.getSelectedValue());
            fieldList.setListData(boolList);
            tabbedPane.setSelectedIndex(2);

        }

    }

    /**
     * Fires for both the deselected and the selected item. Each call redraws and re-evaluates the
     * tree at the combo's current index, which matches queryList's index.
     */
    public void itemStateChanged(ItemEvent e) {
        if (isSelectionEnabled) {
            searchExprList.setToolTipText((String) searchExprList.getSelectedItem());
            gp.redisplayGraphTree(queryList[searchExprList.getSelectedIndex()]);
            evaluate(queryList[searchExprList.getSelectedIndex()]);
        }
    }

    /**
     * Routes every button of the frame. Each branch calls one step of composing, except the two
     * boolean radio buttons.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == openButton) {
            openSubNode();
        } else if (source == closeButton) {
            closeSubNode();
        } else if (source == oneButton) {
            createOneTermNode();
        } else if (source == execButton) {
            finishFullTree();
        } else if (source == newButton) {
            // resetStatement also returns depth to 0, so the new expression starts at the
            // outermost level, and every level is emptied.
            resetStatement();
            Arrays.fill(trailList, null);
        } else if (source == boolOp2true) {
           
            // Selecting row 0 fires valueChanged, which writes the same text again while a boolean
            // attribute is selected.
            boolOp2.setText(boolOp2true.getText());
            fieldList.setSelectedIndex(0);
        } else if (source == boolOp2false) {
            boolOp2.setText(boolOp2false.getText());
             fieldList.setSelectedIndex(1);
            
        }

    }

    /**
     * The active tab, not the attribute's type, chooses the term class, so a tab switched by hand
     * builds that tab's kind of term for the selected column. An empty value gives null after a
     * warning. Otherwise the term gets the shared listeners so it can be dragged on the panel.
     */
    TermNode getTerm() {
        String str;
        TermNode term = null;
        // Cases 0, 1 and 2 follow the order in which the tabs were added in the constructor.
        switch (tabbedPane.getSelectedIndex()) {
            case 0:
                str = stringOp2.getText();
                if (str.length() == 0) {
                   
                    break;
                }
                if (stringStartOpButton.isSelected()) {
                    term = new StringStarts(currentTable, attrList.getSelectedIndex(), str);
                } else if (stringContainOpButton.isSelected()) {
                    term = new StringContains(currentTable, attrList.getSelectedIndex(), str);
                } else if (stringEqualOpButton.isSelected()) {
                    term = new StringEquals(currentTable, attrList.getSelectedIndex(), str);
                } else if (stringDifferentOpButton.isSelected()) {
                    term = new StringDifferents(currentTable, attrList.getSelectedIndex(), str);
                }
                break;
            case 1:
                str = numberOp2.getText();
                
                if (str.length() == 0) {
                    break;
                }
                if (geOpButton.isSelected()) {
                    term = new GEoperation(currentTable, attrList.getSelectedIndex(), str);
                } else if (gtOpButton.isSelected()) {
                    term = new GToperation(currentTable, attrList.getSelectedIndex(), str);
                } else if (leOpButton.isSelected()) {
                    term = new LEoperation(currentTable, attrList.getSelectedIndex(), str);
                } else if (ltOpButton.isSelected()) {
                    term = new LToperation(currentTable, attrList.getSelectedIndex(), str);
                } else if (eqOpButton.isSelected()) {
                    term = new EQoperation(currentTable, attrList.getSelectedIndex(), str);
                } else if (neOpButton.isSelected()) {
                    term = new NEoperation(currentTable, attrList.getSelectedIndex(), str);
                }
                break;
            case 2:
                str = boolOp2.getText();
                if (str.length() == 0) {
                    break;
                }
                // The text is whatever boolOp2 holds: "sim" or "não" from the buttons or list, or
                // anything typed into the field.
                term = new BoolValue(currentTable, attrList.getSelectedIndex(), str);
                break;
        }
        if (term == null) {
            JOptionPane.showMessageDialog(this, "O segundo operando está vazio.",
                    "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
        }else {
            term.addMouseListener(gml);
            term.addMouseMotionListener(gml);
        }
                    
        return term;
    }

    /**
     * Makes a new node on every call, even when the caller will not use it. It is registered with
     * gml so it can be moved once it is drawn.
     */
    BoolNode getAndOrNode() {
        BoolNode boolNode;
        if (orButton.isSelected()) {
            boolNode = new BoolNode(orFlag);
        } else {
            boolNode = new BoolNode(andFlag);
        }
        boolNode.addMouseListener(gml);
        boolNode.addMouseMotionListener(gml);
        return boolNode;
    } 
    
    /**
     * Arguments are evaluated left to right, so the term is read and any warning shown before the
     * and/or node is created. With terms A, B and C joined by "e", the level's root becomes A,
     * then E(A,B), then E(E(A,B),C).
     */
    void createOneTermNode() {
        trailList[depth] = addNode(getTerm(), trailList[depth], getAndOrNode());
    }
    
    /**
     * Joins newNode to root with op and returns the new root, so repeated calls build a left-deep
     * tree. A null newNode (getTerm after its warning) leaves root unchanged. A null root makes
     * newNode the root and op goes unused. Text is appended only for a new term, because a node
     * from closeSubNode is the root of the inner level, whose text was appended while it was built.
     */
    SearchNode addNode(SearchNode newNode, SearchNode root, BoolNode op) {
        SearchNode added;
        if (newNode == null) return root;
        if (root == null) { 
            added = newNode; 
            statement.append(newNode.writeString());
        }else { 
            // The operator node takes the old root on the left and the new node on the right.
            op.left = root; op.right = newNode;
            added = op;
            if (newNode != trailList[depth]) {
                statement.append(op.writeString()); 
                statement.append(newNode.writeString());
            }
        }
        
        // closeSubNode appends ")" only after this call, so just after a close the shown text
        // lacks that parenthesis until the next update.
        updateWidgets(statement.toString());
        return added;
    }
    
    /**
     * Opening a level needs a non-empty current level, so the sub-expression always has a left
     * operand to join. This means closeSubNode never sees a null parent root. The and/or chosen
     * now is kept in trailAndOr[depth] and used when the level closes, whatever is selected by
     * then. A level past the last slot of trailList is refused with a warning.
     */
    void openSubNode() {
        if (trailList[depth] == null) return;
        // For example, at depth 8 the check 9 >= 10 fails and level 9 opens; at depth 9 the check
        // 10 >= 10 holds and the warning shows 10.
        if (depth + 1 >= MAX_DEPTH) {
            JOptionPane.showMessageDialog(this, "Limite máximo esgotado: " 
                    + (depth + 1),"SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
            return;
        }
        trailAndOr[depth] = getAndOrNode();
        // The operator and "(" are written now. When the level closes, addNode writes no operator
        // text.
        statement.append(trailAndOr[depth].writeString()); 
        statement.append("(");
        depth++;
        
    }
    /**
     * Merges the innermost level into the one below: the parent root becomes the left operand and
     * the inner root the right, joined by the operator saved when the level opened. At depth 0
     * there is nothing to close.
     */
    void closeSubNode() {
        if (depth < 1) return;
        trailList[depth - 1] = addNode(trailList[depth], trailList[depth - 1], trailAndOr[depth - 1]);
        // Clearing the inner slot means a later open at the same depth starts from an empty level.
        trailList[depth] = null;
        depth--;
        statement.append(")");
    }
    
    /**
     * Closing every open level first leaves the whole expression in trailList[0]. trailList is not
     * cleared afterwards, so a later Ok joins a new term to the executed tree, while Novo starts
     * again from nothing.
     */
    void finishFullTree() {
        while (depth > 0)
            closeSubNode();
                
        if (trailList[0] != null) {
            addSearchExpression(trailList[0], true);
        }else  {
            JOptionPane.showMessageDialog(this, "Termo vazio. Clique 'Ok' para adicionar termo de expressão.",
                    "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs a tree against the whole table and pushes hit list 0 into the table's bool column.
     * depth is shared with expression building. It is set to -1 here, and every createHitList in
     * traverse is matched by a combineHitList, so it ends at 0; then the level being composed is
     * put back. So is the text being composed; with none, as in addSearchExpression, the tree's
     * text stays in statement.
     */
    void evaluate(SearchNode node) {
        int level = depth;
        String composing = statement.toString();
        // createHitList pre-increments, so starting from -1 the top list lands in
        // hitCollection[0].
        depth = -1;
        createHitList(); 
        // The root is entered with orFlag, the same flag traverse gives every left operand, and
        // the list it starts on is all false.
        traverse(node, orFlag);
        currentTable.setBoolColumn(hitCollection[0]);
        // tableFrame is asked to refresh after the bool column has been replaced.
        tableFrame.updateSelection();
        depth = level;
        if (composing.length() > 0) statement.replace(0, statement.length(), composing);
    }
    
    /**
     * Evaluates like evaluate, but the rows picked by hit list 0 go to a separate result window,
     * and the table's bool column is not written. resetStatement empties the text first, so the
     * window gets only this tree's own text.
     */
    void evaluateNW(SearchNode node) {
        int level = depth;
        String composing = statement.toString();
        depth = -1;
        createHitList();
        resetStatement();
        traverse(node, orFlag);
        // Row data and column names are read after traverse, so they reflect this tree's hits.
        Object res[][] = currentTable.getBoolSelectedColumnData(hitCollection[0]);
        String columns[] = currentTable.getColumnNames();
        if (viewSF == null) {
            viewSF = new ViewSearchResult(res, columns, statement.toString(), this);
        }else {
            viewSF.replaceResult(res,columns,statement.toString());
        }
        // The level and text being composed come back, as in evaluate.
        depth = level;
        statement.replace(0, statement.length(), composing);
        updateWidgets(composing);
    }
    
    /**
     * Walks the tree so that text and hits are produced in the same order. A left operand is
     * evaluated into the current list with orFlag. A right term receives its parent's relation as
     * its flag. A missing operand at the outermost level loads hit list 0 from the table through
     * getBoolColumn; deeper down it is skipped. Example: for E(E(A,B),C), A goes into list 0 with
     * orFlag, then B and C are each applied with andFlag.
     */
    void traverse(SearchNode top, short bool) {
        if (top == null) {
            if (depth == 0) {
               hitCollection[0] = currentTable.getBoolColumn(hitCollection[0]);
            }
            return;
        }
        
        // Only BoolNodes have children to walk; anything else is cast to TermNode and tested
        // directly.
        if (top.isBoolNode()) {
            traverse(top.leftNode(), orFlag);
            statement.append( top.writeString());
            // A BoolNode with no right operand contributes its left side and its operator text
            // only.
            if (top.rightNode() == null) {
                return;
            }else if (top.rightNode().isBoolNode()) {
                // a nested sub-expression is evaluated into its own hit list, then merged
                statement.append("(");
                createHitList(); 
                traverse(top.rightNode(), orFlag);
                combineHitList(((BoolNode)top).relationType());
                statement.append(")");
            }else {
                traverse(top.rightNode(), ((BoolNode)top).relationType());
            }          
        }else {
            // The term updates the current level's list using the flag it was given, and the
            // returned array replaces the one in the slot.
            hitCollection[depth] = ((TermNode)top).testOperation(bool, hitCollection[depth]);
            statement.append(top.writeString());
         }
       
    }
    
    /**
     * Each new list is all false, with one entry per table row, placed at the next depth.
     */
    void createHitList() {
         hitCollection[++depth] = new boolean[currentTable.getRowCount()];
    }
    
    
    /**
     * Folds the innermost list into the one below it, in place, and steps back one level. Both
     * arrays come from getRowCount during the same evaluation, so their lengths match. Example:
     * left [t,f,t] and right [t,t,f] give [t,f,f] with andFlag and [t,t,t] otherwise.
     */
    void combineHitList(short bool) {
        int max = hitCollection[depth].length;
        boolean left[] = hitCollection[depth - 1];
        boolean right[] = hitCollection[depth];
        if (bool == andFlag) {
            for (int i = 0; i < max; i++) {
                left[i] = left[i] && right[i];
            }
        }else {
            for (int i = 0; i < max; i++) {
                left[i] = left[i] || right[i];
            }
        }
        // The slot is cleared before depth drops, so each level holds a list only while it is
        // being evaluated.
        hitCollection[depth--] = null;
    }
    
    /**
     * Called when the window closes; only the result window needs shutting down here.
     */
    void terminate() {
        terminateViewSearchFrame();
    }
    
    /**
     * Resets the text first, so evaluate, seeing nothing being composed, leaves the tree's own
     * text in statement; that text then becomes the combo item. When queryList is full it grows by
     * MAX_QUERY, for example from 20 slots to 40. addGraph is false when the tree is already drawn
     * on the panel.
     */
    void addSearchExpression(SearchNode top, boolean addGraph) {
        resetStatement();
        if (queryCount == queryList.length)
            queryList = Arrays.copyOf(queryList, queryCount + MAX_QUERY);
        queryList[queryCount++] = top;
        evaluate(top);
        if  (addGraph) gp.showGraphTree(top);
        // Adding the first item auto-selects it, and setSelectedIndex selects the new item. With
        // selection disabled, neither triggers itemStateChanged, so the tree is evaluated only
        // once.
        isSelectionEnabled = false;
        searchExprList.addItem(statement.toString());
        searchExprList.setSelectedIndex(queryCount - 1);
        isSelectionEnabled = true;
        updateWidgets(statement.toString());
        
    }
    
    /**
     * Empties both the text buffer and its field and returns to the outermost level. The trees in
     * trailList are left as they are.
     */
    void resetStatement() {
        statement.replace(0, statement.length(),"");
        searchExpr.setText("");
        searchExpr.setToolTipText("");
        depth = 0;
    }
    
    /**
     * The same text goes to the current-expression field and to both tooltips.
     */
    void updateWidgets(String resp) {
        searchExpr.setText(resp);
        searchExpr.setToolTipText(resp);
        searchExprList.setToolTipText(resp);
    }
    
   /**
    * Stores the result window's location before disposing of it, then drops the reference so the
    * next evaluateNW builds a new window. System.gc is only a request to the runtime.
    */
   void terminateViewSearchFrame() {
       if (viewSF != null) {
          viewSF.setVisible(false);
          viewSF.setFramePlace();
          viewSF.dispose();
       }
       viewSF = null;
       System.gc();
   }
    /**
     * Draws trees as child components at absolute positions, since the layout is null. lineList
     * holds the Segments that join them. Many methods use searchFrame.seg as a shared scratch
     * variable, so its value does not outlast a call.
     */
    static class GraphicPanel extends JPanel implements ActionListener {

        JMenuItem andItem;
        JMenuItem orItem;
        JMenuItem termItem;
        JMenuItem removeAllItem;
        JPopupMenu panePopup;
        /**
         * Set by the listener on every press, and used as the place for a node created from the
         * panel popup.
         */
        Point clickSpot;
        Point offset;
        ArrayList lineList;
        private final SearchFrame searchFrame;

        GraphicPanel(SearchFrame parent) {
            super();
            searchFrame = parent;
            this.lineList = new ArrayList(MAX_QUERY);
            // fm is static on SearchNode, so every node measures text with the metrics of this
            // font.
            SearchNode.fm = getFontMetrics(new Font("Dialog", Font.PLAIN, 14));
            setBackground(Color.white);
            setPreferredSize(new Dimension(600, 200));

            setLayout(null);
            andItem = new JMenuItem("Criar nó E");
            orItem = new JMenuItem("Criar nó Ou");
            termItem = new JMenuItem("Criar expressão");
            removeAllItem = new JMenuItem("Remover tudo");
            andItem.addActionListener(this);
            orItem.addActionListener(this);
            termItem.addActionListener(this);
            removeAllItem.addActionListener(this);

            panePopup = new JPopupMenu();
            panePopup.add(andItem);
            panePopup.add(orItem);
            panePopup.add(termItem);
            panePopup.add(removeAllItem);


        }

        /**
         * Lines are painted in paintComponent, which Swing runs before it paints the children, so
         * nodes are drawn over the lines.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setColor(Segment.segColor);
            ListIterator iter = lineList.listIterator();
            while (iter.hasNext()) {
                ((Segment) iter.next()).drawLine(g);
            }
        }

        /**
         * Remover tudo empties the panel and its lines, but the nodes keep their links, and
         * queryList keeps its trees. Selecting a stored query later draws its tree again through
         * redisplayGraphTree.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == removeAllItem) {
                removeAll();
                lineList.clear();
                repaint();
                return;
            }

            Component comp = null;
            if (source == andItem) {
                comp = new BoolNode(andFlag);
                comp.addMouseListener(searchFrame.gml);
                comp.addMouseMotionListener(searchFrame.gml);
            } else if (source == orItem) {
                comp = new BoolNode(orFlag);
                comp.addMouseListener(searchFrame.gml);
                comp.addMouseMotionListener(searchFrame.gml);
            } else if (source == termItem) {
                // Uses the frame's current inputs; an empty value gives null after the warning,
                // and nothing is added.
                comp = searchFrame.getTerm();
            }
            if (comp == null) return;
            add(comp);
            comp.setLocation(clickSpot);
        }
        
        
        /**
         * The root is centred on the panel's current width, 10 px from the top. For example, a
         * width of 600 gives a root centred at x=300.
         */
        void showGraphTree(SearchNode top) {
            drawTree(top, getWidth() / 2, 10);
            repaint();
        }

        /**
         * Child offsets stay fixed at every depth, so subtrees can overlap. With the root centred
         * at 300, the children sit at 200 and 400, and the grandchildren at 100, 300, 300 and 500,
         * so two of them share x=300.
         */
        void drawTree(SearchNode topNode, int x, int y) {

            // drawNode receives the left edge, so half the node's width is taken from its centre
            // x.
            drawNode(topNode, x - topNode.widthT / 2, y);
            if (topNode.leftNode() != null) {
                drawTree(topNode.leftNode(), x - shiftL, y + shiftD);
                makeBranch(topNode, topNode.leftNode(), true);
            }
            if (topNode.rightNode() != null) {
                drawTree(topNode.rightNode(), x + shiftR, y + shiftD);
                makeBranch(topNode, topNode.rightNode(), false);
            }
        }

        /**
         * isAncestorOf keeps a node that is already on the panel from being added a second time
         * when a tree is redrawn.
         */
        void drawNode(SearchNode node, int x, int y) {
            if (!isAncestorOf(node))  { 
                add(node); 
                node.setVisible(true);
            }
            node.setLocation(x, y);
        }

        /**
         * Does nothing if the parent already has a link on that side. Otherwise it makes a
         * Segment, records it in lineList, and sets the child field and link field at both ends.
         */
        void makeBranch(SearchNode top, SearchNode node, boolean left) {
            if (left) {
                if (top.leftLink != null) {
                    return;
                }
            } else if (top.rightLink != null) {
                return;
            }

            searchFrame.seg = new Segment(top, node);
            lineList.add(searchFrame.seg);
            if (left) {
                top.left = node; top.leftLink = searchFrame.seg;
            } else {
                top.right = node; top.rightLink = searchFrame.seg;
            }
            node.topLink = searchFrame.seg;
        }
     
        
        /**
         * Keeps the root where it now stands, taking its centre from its current position, and
         * lays the tree out again. Links are passed through forceBranch, so connections made by
         * hand are replaced to match the tree's own structure.
         */
        void redisplayGraphTree(SearchNode top) {
            redrawTree(top, top.getX() + top.widthT / 2, top.getY());
            repaint();
        }

        void redrawTree(SearchNode topNode, int x, int y) {

            drawNode(topNode, x - topNode.widthT / 2, y);
            if (topNode.leftNode() != null) {
                redrawTree(topNode.leftNode(), x - shiftL, y + shiftD);
                forceBranch(topNode, topNode.leftNode(), true);
                // The child has just moved, so the segment's end points are refitted to the new
                // positions.
                topNode.leftLink.updateExtremes();

            }
            if (topNode.rightNode() != null) {
                redrawTree(topNode.rightNode(), x + shiftR, y + shiftD);
                forceBranch(topNode, topNode.rightNode(), false);
                topNode.rightLink.updateExtremes();

            }
        }

        /**
         * Makes node the left or right child of top, whatever was linked before. If that side
         * already holds node, it only makes sure the segment is listed. A different child on that
         * side is disconnected together with node's own upward link. The link is then built with
         * makeBranch. It serves both redrawing and Ctrl/Alt connections.
         */
        void forceBranch(SearchNode top, SearchNode node, boolean left) {
            if (left) {
                if (top.left != null) {
                    if (top.left.equals(node)) {
                        checkSegmentExistence(top.leftLink);
                        return;
                    }
                    searchFrame.seg = top.leftLink;
                    if (searchFrame.seg != null) {
                         removeConnection(top.left);
                         top.left = null;
                         removeConnection(node);
                     } 
                }
            } else {
                 if (top.right != null) {
                    if (top.right.equals(node)) {
                       checkSegmentExistence(top.rightLink);
                       return;
                    }
                    searchFrame.seg = top.rightLink;
                    if (searchFrame.seg != null) {
                         removeConnection(top.right);
                         top.right = null;
                         removeConnection(node);
                    }
                   
                }
            }
            
            // detach the node from a different parent before linking it here
            searchFrame.seg = node.topLink;
            if (searchFrame.seg != null) {
                if (!searchFrame.seg.upperNode.equals(top)) {
                    searchFrame.seg.upperNode.removeLowerConnection(node);
                    lineList.remove(searchFrame.seg);
                   
                }
            }
            makeBranch(top, node, left);
            
        }

        /**
         * Puts back a link that Remover tudo took out of lineList, without listing it twice; the
         * lookup goes through equals.
         */
        void checkSegmentExistence(Segment seg) {
           if (lineList.indexOf(seg) == -1) lineList.add(seg);
        }
        
        /**
         * Called while a node is dragged or resized: its upward link gets a new lower end, and its
         * two downward links get a new upper end.
         */
        void redrawNodeLinks(SearchNode node) {
            searchFrame.seg =  node.topLink;
            if (searchFrame.seg != null) {
                searchFrame.seg.resetLowerPoint();
            }
            searchFrame.seg =  node.leftLink;
            if (searchFrame.seg != null) {
                searchFrame.seg.resetUpperPoint();
            }
            searchFrame.seg =  node.rightLink;
            if (searchFrame.seg != null) {
                searchFrame.seg.resetUpperPoint();
            }
            repaint();
        }    
       
        /**
         * A link is taken out of lineList by the segment itself, so one that Remover tudo already
         * took out is simply not found.
         */
        void removeNode(SearchNode node) {
            searchFrame.seg = node.topLink;
            if (searchFrame.seg != null) {
                searchFrame.seg.upperNode.removeLowerConnection(node);
                lineList.remove(searchFrame.seg);
            }
            searchFrame.seg = node.leftLink;
            if (searchFrame.seg != null) {
                searchFrame.seg.lowerNode.removeUpperConnection(searchFrame.seg);
                lineList.remove(searchFrame.seg);
            }
            searchFrame.seg = node.rightLink;
            if (searchFrame.seg != null) {
                searchFrame.seg.lowerNode.removeUpperConnection(searchFrame.seg);
                lineList.remove(searchFrame.seg);
            }
            remove(node);
            
        }
          
        /**
         * Cuts a node from its parent: the parent drops the lower connection, the segment leaves
         * lineList, and the node clears its upper connection.
         */
        void removeConnection(SearchNode root) {
           searchFrame.seg =  root.topLink;
           if (searchFrame.seg != null) {
               searchFrame.seg.upperNode.removeLowerConnection(root);
               lineList.remove(searchFrame.seg);
           }
           root.removeUpperConnection(searchFrame.seg);   
          
           repaint();
            
        }
        
        /**
         * Evaluates the subtree rooted at this node through the frame, so the bool column and the
         * table refresh follow.
         */
        void evaluateNode(SearchNode node) {
            searchFrame.evaluate(node);
        }
        
        void evaluateNodeNW(SearchNode node) {
            searchFrame.evaluateNW(node);
        }
        
        /**
         * Stores a tree built on the panel as a query without drawing it again, since it is
         * already shown.
         */
        void addNodeExpression(SearchNode node) {
            searchFrame.addSearchExpression(node, false);
        }
        
        /**
         * Unlike redisplayGraphTree, this only moves nodes under their current links and refreshes
         * the existing segments; no link is made or removed.
         */
        void reAlignTree(SearchNode node) {
            moveTree(node, node.getX() + node.widthT/2,node.getY());
            repaint();
        }
        
        void moveTree(SearchNode node, int x,  int y) {
            node.setLocation(x - node.widthT/2, y);
            if (node.leftNode() != null) {
                moveTree(node.leftNode(), x - shiftL,  y + shiftD);
                searchFrame.seg = node.leftLink;
                if (searchFrame.seg != null) {
                    searchFrame.seg.resetUpperPoint();
                    searchFrame.seg.resetLowerPoint();
                }
            }
            if (node.rightNode() != null) {
                moveTree(node.rightNode(), x + shiftR, y + shiftD);
                searchFrame.seg = node.rightLink;
                if (searchFrame.seg != null) {
                    searchFrame.seg.resetUpperPoint();
                    searchFrame.seg.resetLowerPoint();
                }
            }
            
        }
        
        /**
         * Post-order: children are removed before their parent, so removeNode always finds the
         * parent's links still in place.
         */
        void removeTree(SearchNode top) {
            
            // Each child's removeNode takes its link out of lineList.
            if (top.leftNode() != null) {
                removeTree(top.leftNode());
            }
            if (top.rightNode() != null) {
                removeTree(top.rightNode());
            }
            removeNode(top);
        }
        
        /**
         * The copy gets the shared listeners so it can be dragged. It is added where the clone
         * places it, not at clickSpot.
         */
        void cloneExpression(TermNode term) {
            TermNode copy = (TermNode)term.clone();
            if (copy == null) return;
            copy.addMouseListener(searchFrame.gml);
            copy.addMouseMotionListener(searchFrame.gml);
            add(copy);
            copy.setVisible(true);
        }
                
        /**
         * One instance serves the panel and every node. A press records the start of a move or
         * resize, a drag applies it, and a release picks an action from the button, modifier keys
         * and click count. resizable is the component last pressed, and the popup actions act on
         * it.
         */
        static class GraphMouseListener extends MouseInputAdapter implements SwingConstants, ActionListener {

            /**
             * Pointer position at the press, in the parent's coordinates; drags measure their
             * distance from here.
             */
            protected int parentX, parentY;
            protected Rectangle oldBounds;
            protected Point location;
            protected int direction;
            protected JComponent resizable;
            private GraphicPanel gPanel; 
            private int x;
            private int y;
            private Container parent;
            private Insets insets;
            JPopupMenu iconPopup;
            JMenuItem evalItem;
            JMenuItem evalNWItem;
            JMenuItem rmTreeItem;
            JMenuItem rmNodeItem;
            JMenuItem rmCnxItem;
            JMenuItem mkLCnxItem;
            JMenuItem mkRCnxItem;
            JMenuItem reAlignItem;
            JMenuItem incExpItem;
            JMenuItem cloneItem;
            
            /**
             * The BoolNode picked by Ctrl/Alt or the connection menu items. The next left-button
             * release on another node makes that node its child.
             */
            private SearchNode firstNode;
            
            private boolean connecting;
            private boolean leftConnection;
            private boolean resizing;
             
            private final GraphicPanel outerPanel; 
            GraphMouseListener(GraphicPanel parent, GraphicPanel gp) {
                super();
                outerPanel = parent;
                oldBounds = new Rectangle();
                location = new Point();
                gPanel = gp;
                
                evalItem = new JMenuItem("Avaliar sub-expressão");
                evalNWItem = new JMenuItem("Exibir em separado");
                rmTreeItem = new JMenuItem("Remover a subArvore");
                rmNodeItem = new JMenuItem("Remover o nó");
                rmCnxItem = new JMenuItem("Remover a conexão");
                mkLCnxItem = new JMenuItem("Fazer conexão à esquerda");
                mkRCnxItem = new JMenuItem("Fazer conexão à direita");
                reAlignItem = new JMenuItem("Re-alinhar");
                incExpItem = new JMenuItem("Incluir a expressão"); 
                cloneItem = new JMenuItem("Clonar o nó"); 
               
                evalItem.setToolTipText("2-click. Executa a expressão de busca dada por esta subárvore.");
                evalNWItem.setToolTipText("3-click. Exibe resultado da expressão de busca em outra janela.");
                rmCnxItem.setToolTipText("(Shift-)click. Remove a conexão deste nó com o nó superior.");
                rmNodeItem.setToolTipText("(Shift-)2 click. Remove este nó e as conexões com outros nós.");
                rmTreeItem.setToolTipText("(Shift-)3 click. Remove toda a subarvore a partir deste nó.");
                mkLCnxItem.setToolTipText("Ctrl-click. Dê um clique num sub-nó que ficará à ESQUERDA deste. Desconecte se estiver conectado.");
                mkRCnxItem.setToolTipText("Alt-click. Dê um clique num sub-nó que ficará à DIREITA deste. Desconecte se estiver conectado.");
                reAlignItem.setToolTipText("Realinha esta expressão.");
                incExpItem.setToolTipText("Inclui esta expressão na lista de expressões.");
                cloneItem.setToolTipText("Faz uma cópia identica deste nó.");
                
                evalItem.addActionListener(this);
                evalNWItem.addActionListener(this);
                rmTreeItem.addActionListener(this);
                rmNodeItem.addActionListener(this);
                rmCnxItem.addActionListener(this);
                mkLCnxItem.addActionListener(this);
                mkRCnxItem.addActionListener(this);
                reAlignItem.addActionListener(this);
                incExpItem.addActionListener(this);
                cloneItem.addActionListener(this);                
                cloneItem.setEnabled(false);
                
                iconPopup = new JPopupMenu();
                iconPopup.add(evalItem);
                iconPopup.add(evalNWItem);
                iconPopup.add(reAlignItem);
                iconPopup.add(mkLCnxItem);
                iconPopup.add(mkRCnxItem);
                iconPopup.add(incExpItem);
                iconPopup.add(rmTreeItem);
                iconPopup.add(rmNodeItem);
                iconPopup.add(rmCnxItem);
                iconPopup.add(cloneItem);
                
            }
            /**
             * A press on the panel only records clickSpot. A press on a node moves it to index 0,
             * which Swing paints on top, and saves its bounds for the drag.
             */
            public void mousePressed(MouseEvent e) {
                
                outerPanel.clickSpot = e.getPoint();
                resizable = (JComponent) e.getComponent();
                if (resizable instanceof JPanel) return;
                // CENTER means a plain move; the border regions select a resize direction
                direction = CENTER; 
                resizable.getBounds(oldBounds);
                parent = resizable.getParent();
                parent.remove(resizable);
                parent.add(resizable, 0);
                resizable.repaint();

                x = e.getX();
                y = e.getY();
                parentX = x + oldBounds.x;
                parentY = y + oldBounds.y;
                insets = resizable.getInsets();

           
                // A press inside the node's insets picks the edge or corner being resized;
                // anywhere else keeps CENTER, which moves the node. For example, with a left inset
                // of 3, a press at x=1 halfway down gives WEST. A node with zero insets always
                // moves.
                if (x < insets.left) {
                    if (y < insets.top) {
                        direction = NORTH_WEST;
                    } else if (y >= oldBounds.height - insets.bottom) {
                        direction = SOUTH_WEST;
                    } else {
                        direction = WEST;
                    }
                } else if (x >= oldBounds.width - insets.right) {
                    if (y < insets.top) {
                        direction = NORTH_EAST;
                    } else if (y >= oldBounds.height - insets.bottom) {
                        direction = SOUTH_EAST;
                    } else {
                        direction = EAST;
                    }
                } else if (y < insets.top) {
                    if (x < insets.left) {
                        direction = NORTH_WEST;
                    } else if (x >= oldBounds.width - insets.right) {
                        direction = NORTH_EAST;
                    } else {
                        direction = NORTH;
                    }
                } else if (y >= oldBounds.height - insets.bottom) {
                    if (x < insets.left) {
                        direction = SOUTH_WEST;
                    } else if (x >= oldBounds.width - insets.right) {
                        direction = SOUTH_EAST;
                    } else {
                        direction = SOUTH;
                    }
                }
                resizing = true;
            }

           
            /**
             * The component's location plus the event point gives the pointer in parent
             * coordinates, so diffX and diffY measure from the press. For example, pressed at
             * parentX=120 and now at 150 gives diffX=30: CENTER shifts x by 30, while WEST shifts
             * x by 30 and shrinks the width by 30.
             */
            public void mouseDragged(MouseEvent e) {
                if (!resizing) return;
              
                resizable.getLocation(location);
                location.x += e.getX();
                location.y += e.getY();
                int diffX = location.x - parentX;
                int diffY = location.y - parentY;

                switch (direction) {
                    case CENTER:
                        resizable.setBounds(oldBounds.x + diffX, oldBounds.y + diffY, oldBounds.width, oldBounds.height);
                        break;
                    case NORTH:
                        resizable.setBounds(oldBounds.x, oldBounds.y + diffY, oldBounds.width, oldBounds.height - diffY);
                        break;
                    case NORTH_EAST:
                        resizable.setBounds(oldBounds.x, oldBounds.y + diffY, oldBounds.width + diffX, oldBounds.height - diffY);
                        break;
                    case EAST:
                        resizable.setBounds(oldBounds.x, oldBounds.y, oldBounds.width + diffX, oldBounds.height);
                        break;
                    case SOUTH_EAST:
                        resizable.setBounds(oldBounds.x, oldBounds.y, oldBounds.width + diffX, oldBounds.height + diffY);
                        break;
                    case SOUTH:
                        resizable.setBounds(oldBounds.x, oldBounds.y, oldBounds.width, oldBounds.height + diffY);
                        break;
                    case SOUTH_WEST:
                        resizable.setBounds(oldBounds.x + diffX, oldBounds.y, oldBounds.width - diffX, oldBounds.height + diffY);
                        break;
                    case WEST:
                        resizable.setBounds(oldBounds.x + diffX, oldBounds.y, oldBounds.width - diffX, oldBounds.height);
                        break;
                    case NORTH_WEST:
                        resizable.setBounds(oldBounds.x + diffX, oldBounds.y + diffY, oldBounds.width - diffX, oldBounds.height - diffY);
                    default:
                }
               
                // The node's links are refitted after every drag step, so the lines follow the
                // node.
                resizable.validate();
                gPanel.redrawNodeLinks((SearchNode)resizable);
            }

           
            /**
             * A triple click arrives as releases with click counts 1, 2 and 3, so each matching
             * action runs in turn. Right-button releases and releases on the panel return early,
             * so a pending connection waits for a left release on a node. A pending connection
             * takes priority over every other choice.
             */
            public void mouseReleased(MouseEvent e) {
                resizing = false;
                if (SwingUtilities.isRightMouseButton(e)) {
                    // Only components that are JLabels get the node menu; any other source shows
                    // the panel menu at the pointer.
                    if (e.getComponent() instanceof JLabel) {
                        iconPopup.show(e.getComponent(), e.getX(), e.getY());
                    }else { 
                        outerPanel.panePopup.show(e.getComponent(), e.getX(), e.getY());
                    }
                    return;
                }
                if (resizable instanceof JPanel) return;
                if (connecting) {
                    connecting = false;
                    // firstNode becomes the parent and the released node its child, on the side
                    // chosen when the connection started.
                    gPanel.forceBranch(firstNode, (SearchNode)resizable, leftConnection);
                    gPanel.repaint();                    
                }else if (e.isShiftDown()) {
                    if (e.getClickCount() == 3) {
                        gPanel.removeTree((SearchNode)resizable);
                        gPanel.repaint();
                    }else if (e.getClickCount() == 2) {
                        gPanel.removeNode((SearchNode)resizable);
                        gPanel.repaint();
                    }else {
                        gPanel.removeConnection((SearchNode)resizable);
                    }
                }else if (e.getClickCount() == 2) {
                     gPanel.evaluateNode((SearchNode)resizable);
                }else if (e.getClickCount() == 3) {
                     gPanel.evaluateNodeNW((SearchNode)resizable);
                }else if (e.isControlDown()) {
                    // Only a BoolNode can start a connection; a term returns at once and leaves no
                    // connection pending.
                    firstNode = (SearchNode)resizable;
                    if (!firstNode.isBoolNode()) return;
                    connecting = true;
                    leftConnection = true;
                }else if (e.isAltDown()) {
                    firstNode = (SearchNode)resizable;
                    if (!firstNode.isBoolNode()) return;
                    connecting = true;
                    leftConnection = false;
                }
                
                
            }
            
            /**
             * The right-click press that opened the popup set resizable, so every item acts on the
             * node that was clicked. The two connection items only arm the connection; the next
             * left release on a node completes it.
             */
            public void actionPerformed(ActionEvent evt) {
                Object source = evt.getSource();
                if (source == evalItem) {
                    gPanel.evaluateNode((SearchNode)resizable);
                }else if (source == evalNWItem) {
                    gPanel.evaluateNodeNW((SearchNode)resizable);
                }else if (source == rmTreeItem) {
                    gPanel.removeTree((SearchNode)resizable);
                    gPanel.repaint();
                }else if (source == rmNodeItem) {
                    gPanel.removeNode((SearchNode)resizable);
                    gPanel.repaint();
                }else if (source == rmCnxItem) {
                    gPanel.removeConnection((SearchNode)resizable);
                }else if (source == mkLCnxItem) {
                    firstNode = (SearchNode)resizable;
                    if (!firstNode.isBoolNode()) return;
                    connecting = true;
                    leftConnection = true;
                }else if (source == mkRCnxItem) {
                    firstNode = (SearchNode)resizable;
                    if (!firstNode.isBoolNode()) return;
                    connecting = true;
                    leftConnection = false;
                }else if (source == reAlignItem) {
                    gPanel.reAlignTree((SearchNode)resizable);
                }else if (source == incExpItem) {
                    gPanel.addNodeExpression((SearchNode)resizable);
                }else if (source == cloneItem && (resizable instanceof TermNode)) {
                    gPanel.cloneExpression((TermNode)resizable);
                }


            }

        }
    }
}
