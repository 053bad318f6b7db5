//Retorna 'true' se a primeira string é DIFERENTE da segunda (ignora case).
   
class FilterStrDifferent implements FilterOperation {

  public boolean accepts(Object obj1, Object obj2) {
      // Case-insensitive; a null obj2 always counts as different.
      return !(((String) obj1).equalsIgnoreCase((String) obj2));
  }
}
