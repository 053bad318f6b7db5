/*
 * Leaf filter that compares two operands, each either an attribute name or a constant, both
 * lowercased when built. prepareUse matches the operands against attribute names, ignoring case.
 * An operand that matches nothing becomes a constant and borrows the other operand's index, and
 * createOperation then picks a string or float comparison from that attribute's type code and the
 * operation word, converting the constants. accepts reads attribute values out of the row array by
 * index. Mismatched attribute types and unknown operations show warning dialogs.
 */
import javax.swing.JOptionPane;

// represents the leaves of the tree

class FilterTerm extends FilterNode {

   /**
    * Type codes that are compared with the entries of list_types.
    */
   static final int stringType=0, floatType=1;

   String op1, op2, operation;
   int index1, index2;
   boolean op1IsValue, op2IsValue;
   Object oper1Const, oper2Const;
   FilterOperation operator;


   FilterTerm() {
   }


   /**
    * Builds an unnamed equality term, so myName stays null.
    */
   FilterTerm(String arg1, String arg2) {
      operation ="igual";
      op1 = arg1.toLowerCase();
      op2 = arg2.toLowerCase();
   }


   FilterTerm(String name, String type, String arg1, String arg2) {
      myName = name;
      operation= type.toLowerCase();
      op1 = arg1.toLowerCase();
      op2 = arg2.toLowerCase();
   }

   // ------------------------------------------------------------------------

   int attributeIndex(String list_atts[], String att) {

       // The first matching name wins; -1 means the operand is not an attribute.
       for( int j=0; j<list_atts.length; ++j )
           if( (list_atts[j]).equalsIgnoreCase(att) ) return j;

       return -1;
   }

   //-------------------------------------------------------------------------

   FilterOperation createOperation(int valueType) {
      // Cleared first so that constants from an earlier preparation do not stay behind.
      oper1Const = null;
      oper2Const = null;

      if (valueType==stringType) {
         if (op1IsValue)
             oper1Const = op1;
         if (op2IsValue)
             oper2Const = op2;

         // String words: exactly "igual", anything starting with "difer", or exactly "contem"; any
         // other word falls through to the warning.
         if (operation.equals("igual"))
            return new FilterStrEqual();
         if (operation.startsWith("difer"))
            return new FilterStrDifferent();
         else  if (operation.equals("contem"))
                 return new FilterStrContain();
      }
      else if (valueType==floatType) {
         // A constant that is not a number makes no operation, and so prepareUse fails.
         try {
         if (op1IsValue)
             oper1Const = Float.valueOf(op1);
         if (op2IsValue)
             oper2Const = Float.valueOf(op2);
         } catch (NumberFormatException e) {
             return null;
         }

         // For floats, "difer" must match exactly, and the exact "maior" is tested before the
         // "maiorig" prefix, so "maior" alone gives strictly greater.
         if (operation.equals("igual"))
             return new FilterFloatEQ();
         if (operation.equals("difer"))
             return new FilterFloatNE();
         else  if (operation.equals("maior"))
                 return new FilterFloatGT();
                 else if (operation.startsWith("maiorig"))
                         return new FilterFloatGE();
                         else if (operation.equals("menor"))
                                 return new FilterFloatLT();
                                 else if (operation.startsWith("menorig"))
                                         return new FilterFloatLE();
      }

      // Also reached when valueType is neither of the two codes.
      JOptionPane.showMessageDialog(null,
                                    "Operação inexistente:" + operation,
                                    "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
      return null;
   }

   // ------------------------------------------------------------------------

   boolean prepareUse(String list_atts[], int list_types[]) {
      op1IsValue = false;
      op2IsValue = false;
      index1 = attributeIndex(list_atts, op1);
      index2 = attributeIndex(list_atts, op2);
      succeedPrepareUse = true;

      // nem um dos dois operandos é atributo:
      if (index1 < 0 && index2 < 0) {
         succeedPrepareUse = false;
      }
      else
      // operandos sao atributos mas de tipos diferentes:
      if (index1 > -1 && index2 > -1 && list_types[index1] != list_types[index2]) {
         JOptionPane.showMessageDialog(null,
                                       "Os tipos dos operandos não são compatíveis:" + op1 + "-" + op2,
                                       "SpringWeb Warning", JOptionPane.WARNING_MESSAGE);
         succeedPrepareUse = false;
      }

      else {
         // For example, with atts {area, nome}, op1 "area" and op2 "100": index1 is 0 and index2
         // is -1, so op2 becomes a constant and index2 takes 0.
         if (index1<0) {
            op1IsValue=true;
            index1=index2;
         }

         if (index2<0) {
            op2IsValue=true;
            index2=index1;
         }

         // The attribute's type decides how any constant is parsed and which comparison is used.
         operator = createOperation(list_types[index1]);
         if (operator == null) {
            succeedPrepareUse = false;
         }
      }

      return succeedPrepareUse;
   }
   // ------------------------------------------------------------------------

   boolean accepts(Object obj[]) {

      // A term that failed to prepare rejects every row.
      if (!succeedPrepareUse) return false;

      // operando1 è variavel, operando2 é constante:
      if (op2IsValue && !op1IsValue){
	// The row value must have the class the operation casts to, a Float or a String.
	return operator.accepts(obj[index1],oper2Const);
      }

      // operando1 é constante, operando2 é variavel:
      if (op1IsValue && !op2IsValue){
          return operator.accepts(oper1Const,obj[index2]);
      }

      // ambos operando sao variaveis: testar condição:
      return operator.accepts(obj[index1],obj[index2]);
   }

   // ------------------------------------------------------------------------

}
