/**
 * Keeps all of the viewer's user-visible Portuguese text in one place as public string constants:
 * menu labels, button captions, tooltips, selection and statistics captions, and notices. There
 * are no methods or state, and other classes read the fields directly. Every field is a
 * compile-time constant, so Java copies its value into each class that refers to it. After
 * changing a text, recompile every class that uses it, not only this one.
 */
class Msg
{
        public final static String AttrTable="Tabela de Atributos";

	public final static String  SpringWeb="Spring Web Viewer 3.0";
  // Main Menu labels
        public final static String  File="Arquivo";
        /**
         * The trailing ellipsis follows the usual menu convention for an entry that asks for more
         * input; Select, SearchTable and GroupingItem end the same way.
         */
        public final static String  Open="Abrir...";
        /**
         * Each label from MapImg to RefreshData has a tooltip further down with the same name plus
         * the suffix Tip. Keep that pairing when adding an entry so the two stay easy to match.
         */
        public final static String  MapImg="Salva Mapa";
        public final static String  LegImg="Salva Legenda";
        public final static String  LegendColor="Cor Legenda";
        public final static String  MapColor="Cor Mapa";
        public final static String  TableColor="Cor de fundo";
        public final static String  PrintMapFrame="Impressão";
        public final static String  PrintTableFrame="Imprime tabela";
        public final static String  PrintStatFrame="Imprime gráfico";
        public final static String  MapOnly="só do mapa";
        public final static String  RefreshData="Atualiza dados";
        public final static String  ShowLegend="Exibir legenda";
        public final static String  Exit="Sair";

        public final static String  Edit="Editar";
        public final static String  SelectAll="Selecionar Tudo";
        public final static String  UnSelectAll="Desfazer Selecao";

	public final static String  Select="Selecionar...";

        public final static String  View="Exibir";

	public final static String  Images="Plano de Fundo";
        public final static String  Layers="Planos";
        public final static String  Sorter="Re-ordenar";

        public final static String  Cartogram="Cartograma";
        /**
         * This is spelled without the accent, while StatTable, Statcs and StatcsTip-style captions
         * below use Estatística. Code that compares captions by text must use the exact constant,
         * not a retyped word.
         */
        public final static String  Statistics="Estatistica";
        public final static String  Sorting="Arranjo";
        public final static String  Ascending="Crescente";
        public final static String  Descending="Decrescente";
        public final static String  DelTable="Remove tabela";

        public final static String  Selection="Seleção";
        /**
         * This holds the same text as Selection, but the two are separate fields, so a change to
         * one does not carry over to the other.
         */
        public final static String  SelectionOption="Seleção";
        public final static String  NavigateOption="Navegação";
        public final static String  CreateNavigation="Cria mapa auxiliar";
        public final static String  TrackNavigation="Centraliza";
        public final static String  Chart="Grafico de Pizza";

        public final static String  Html="URL";

        public final static String  Help="Ajuda";
        public final static String  Contents="Conteudo";

  // Buttons
	public final static String  Zoom="Zoom+";
	/**
	 * Each button caption here has a tooltip from ZoomInTip to RefreshTip that begins with the
	 * same word in capitals. Renaming a button therefore means editing its tooltip as well.
	 */
	public final static String  UnZoom="Zoom-";
	public final static String  Reset="Restaurar";
	public final static String  Pan="Voar";
	public final static String  Refresh="Redesenhar";
	public final static String  Apply="Aplicar";
	public final static String  Close="Fechar";
	public final static String  ClearAll="Limpar";

  // Tool Tips
	public final static String  MapImgTip="Salva a imagem do mapa no formato JPEG.";
	public final static String  LegImgTip="Salva a imagem da legenda no formato JPEG.";
	public final static String  LegendColorTip="Modifica a cor de fundo da legenda.";
	public final static String  MapColorTip="Modifica a cor de fundo do mapa.";
	public final static String  TableColorTip="Modifica a cor de fundo da tabela.";
	public final static String  PrintMapFrameTip="Impressão do mapa (e da legenda).";
	public final static String  PrintTableFrameTip="Impressão da janela da tabela.";
	public final static String  PrintStatFrameTip="Impressão do gráfico de estatística.";
	public final static String  MapOnlyTip="Impressão do mapa apenas.";
	public final static String  ShowLegendTip="Opção de exibir ou não a legenda.";
	public final static String  RefreshDataTip="Leitura automática dos arquivos de objetos.";

	public final static String  PrintTableTip="Impressão da tabela.";
	public final static String  SorterTip="Janela de sequenciamento do desenho dos planos.";
	public final static String  SelectionMapTip="Funções de exibição de pontos selecionados.";
	public final static String  CreateNavigationTip="Cria um mapa geral/simplificado para o auxílio da navegação.";
	public final static String  NavigateTip="Funções para o auxílio da navegação.";
	public final static String  TrackNavigationTip="Centraliza o mapa para o ponto de interesse.(ou use Ctrl-click)";

        /**
         * These are captions for the two selection modes, each with a tooltip named after it plus
         * Tip. AreaSelected labels the action that applies an area choice.
         */
        public final static String  IndividualSelection="Individual";
        public final static String  AreaSelection="Área";
	public final static String  AreaSelected="Seleciona";
	public final static String  ClearAllTip="Limpar todos os pontos selecionados.";
	public final static String  IndividualSelectionTip="Selecione/deselecione individualmente pontos de interesse com clique de mouse.";
	public final static String  AreaSelectionTip="Demarque o retangulo com os pontos de interesse.";
	public final static String  AreaSelectedTip="Os pontos da área serão selecionados ou deselecionado.";

      // Menu Configuration labels
       	public final static String  NoBackgroundImage="Sem imagem";

       	public final static String  Window="Janela";
       	/**
       	 * The alignment tooltips are named differently from these captions: HLeftTip, HRightTip,
       	 * VTopTip and VBottomTip. There are two centre tooltips, HCenterTip and VCenterTip, for
       	 * the single AlignCenter caption.
       	 */
       	public final static String  AlignLeft="Alinha esquerda";
       	public final static String  AlignCenter="Alinha centro";
       	public final static String  AlignRight="Alinha direita";
       	public final static String  AlignTop="Alinha acima";
       	public final static String  AlignBottom="Alinha abaixo";

        /**
         * In order, these pair with FitAspectTip, FitHorizontalTip, FitVerticalTip, NoAspectTip
         * and UnchangedTip, so not every tooltip name follows its caption name.
         */
        public final static String  FitAspectRatio="Encaixa ambos";
        public final static String  FitHorizontal="Encaixa a horizontal";
        public final static String  FitVertical="Encaixa a vertical";
        public final static String  FitNoAspectRatio="Ajuste à área disponível";
        public final static String  FitUnchanged="Sem encaixe";

        // To Attribute Table
        public final static String  AscendingTip="Click no cabeçalho do atributo para obter a ordem crescente";
        /**
         * The texts describe clicks on a column header. This class holds only the words, so
         * editing the key named here changes no behaviour.
         */
        public final static String  DescendingTip="shift-Click no cabeçalho do atributo para obter a ordem decrescente";
	public final static String  DelTableTip="Retira a tabela atual da lista geral.";

        /**
         * Each of these has a tooltip under its name plus Tip. Several of those tooltips refer to
         * the .sel attribute, the Boolean column that MyTableModel finds with
         * attributeIndex(".sel").
         */
        public final static String  SpotPoint="Localização";
        public final static String  MultipleSelection="Múltipla";
        public final static String  AddSelection="Adiciona";
        public final static String  ClearSelection="Limpa";
	public final static String  ShowAllSelection="Exibe todas";
        public final static String  DelSelection="Remove";
        public final static String  DelAllSelection="Remove todas";

	/**
	 * The menu caption and the item caption differ only by the trailing ellipsis; GroupingMenu and
	 * GroupingItem are split the same way.
	 */
	public final static String  SearchMenu="Pesquisa";
	public final static String  SearchTable="Pesquisa ...";
	public final static String  SearchTableTip="Abre o diálogo de pesquisas em tabelas.";

	public final static String  GroupingMenu="Agrupamento";
	public final static String  GroupingItem="Agrupamento ...";
	public final static String  GroupingItemTip="Abre o diálogo de agrupamentos em tabelas.";

      // Tool Tips
        public final static String  ViewTip="Menu de seleção de GeoItems.";
	public final static String  WindowTip="Menu para configurar a visualização.";
	public final static String  HLeftTip="Mantém o alinhamento horizontal à lateral esquerda.";
	public final static String  HCenterTip="Mantém o alinhamento horizontal pelo centro.";
	public final static String  HRightTip="Mantém o alinhamento horizontal à lateral direita.";
	public final static String  VTopTip="Mantém o alinhamento vertical na borda superior.";
	public final static String  VCenterTip="Mantém o alinhamento vertical no centro.";
	public final static String  VBottomTip="Mantém o alinhamento vertical na borda inferior.";

        public final static String  FitAspectTip="Encaixa toda a área de interesse mantendo razão de aspecto.";
        public final static String  FitHorizontalTip="Ocupa toda a extensão horizontal mantendo razão de aspecto.";
        public final static String  FitVerticalTip="Ocupa toda a extensão vertical mantendo razão de aspecto.";
        public final static String  NoAspectTip="Estende a área definida sem manter razão de aspecto.";
        public final static String  UnchangedTip="Desativa função de zoom e alinhamento.";

	public final static String  InfoBoxTip="Indica a Latitude/Longitude do local apontado pelo mouse.";
	public final static String  ZoomInTip="ZOOM+.  Clique e defina a área de zoom com o mouse.";
	public final static String  ZoomOutTip="ZOOM-.  Clique para desfazer o último zoom.";
	public final static String  ResetTip="RESTAURAR.  Clique para voltar à figura original.";
	public final static String  PanTip="VOAR/MOVER.  Clique e arraste a figura com o mouse.";
	public final static String  RefreshTip="REDESENHAR.  Clique para redesenhar.";

	public final static String  HtmlTip="Indica a existência de células com URL";

	/**
	 * StatisticsTip and SelectionTip both rely on clicking a table cell. SelectionTip names the
	 * table's last attribute, which matches MyTableModel keeping its selection flags in the last
	 * column.
	 */
	public final static String  TableTip="Selecione uma tabela a ser visualizada";
	public final static String  AttributeTip="Selecione o rótulo para o painel estatísticas parcial";
	public final static String  CartogramTip="Selecione e clique numa célula do atributo de interesse na tabela";
	public final static String  StatisticsTip="Painel em pizza: Selecione ao lado um atributo para rotular e clique numa célula do atributo na tabela";
	public final static String  SelectionTip="Selecione e clique nas células de interesse do último atributo da tabela";

	public final static String  ViewTableTip="Menu com apenas informação de auxílio.";
	public final static String  SelectionTableTip="As funções deste menu são operadas no modo SELEÇÃO.";

	public final static String  SpotPointTip="Opção para identificar a correspondência do item no mapa. No modo SELEÇÃO, escolha uma linha da tabela.";
	public final static String  MultipleSelectionTip="Opção para exibir múltiplas seleções de linhas da tabela.  No modo SELEÇÃO, use click, Shift-click, ou Contrl-click";
	/**
	 * This is the only tip in its group with no caption field of the same base name.
	 */
	public final static String  ExactMatchMultipleSelectionTip="Opção para exibir exatamente as múltiplas seleções de linhas da tabela no mapa, portanto, é um pouco mais demorado.";
	public final static String  AddSelectionTip="Adiciona a seleção para a lista dos selecionados (atributo .sel)";
	public final static String  ClearSelectionTip="Desativa todas as seleções da tabela";
	public final static String  ShowAllSelectionTip="Exibe no mapa todas as entradas com atributos selecionados (atributo .sel)";
	public final static String  DelSelectionTip="Remove a seleção da lista dos selecionados (atributo .sel)";
	public final static String  DelAllSelectionTip="Deselecionar toda a lista de selecionados (atributo .sel)";

	 // Statistics Table
        public final static String  StatTable="Estatística";
	/**
	 * The total and partial captions match the two modes in MyTableModel. totalStatModel covers
	 * every row, and partialStatModel covers only rows flagged in the selection column.
	 */
	public final static String  TotalStat="Total";
	public final static String  PartialStat="Parcial";

	public final static String  TotalStatTip="Estatística de todos os valores";
	public final static String  PartialStatTip="Estatística dos valores selecionados no campo (.sel)";
	public final static String  StatTableTip="Sumário ou Estatística na forma tabular";

      // Error messages
        public final static String  Noobjects="Esta tabela não possui objetos geograficos associados";
        /**
         * This text states the same rule MyTableModel applies: only columns with the float type
         * code enter the statistics.
         */
        public final static String  Onlynumeric="Funcao disponível apenas para atributos numéricos";
        public final static String  Notselectedlayer="O plano gráfico correspondente nao está visível";
        /**
         * Statcs through ParStatcs are statistics captions, not errors. MyTableModel writes its
         * own literal row labels such as Soma Total and Média instead of reading Total or Mean, so
         * editing these does not rename its rows.
         */
        public final static String  Statcs="Estatística";
        public final static String  Numitens="Número de Itens";
        public final static String  Total="Soma Total";
        public final static String  Max="Valor Máximo";
        public final static String  Min="Valor Mínimo";
        public final static String  Mean="Média";
        public final static String  GenStatcs="Estatística Geral";
        public final static String  ParStatcs="Estatística Parcial";
       	public final static String  Wait="Aguarde a carga dos dados";

} // end class
