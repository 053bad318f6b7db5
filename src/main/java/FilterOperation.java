/**
 * Binary test that a filter term applies to two operand values.
 */
interface FilterOperation {

   boolean accepts(Object obj1, Object obj2);
}
