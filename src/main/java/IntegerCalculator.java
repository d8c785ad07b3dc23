/*
 * Provides a Swing internal frame that runs integer calculations on the text of three input panels
 * and writes every result, progress placeholder or error text to one output panel. Menu items
 * built in createCalculationMenu call the on* handlers, which parse the panels with makeBigInt.
 * Quick operations compute directly on the event thread, while slow ones start one of the
 * SwingWorker inner classes and store it in a field. Each such handler calls disableWindow and
 * shows "Working...", and the worker's done() writes the result and calls enableWindow, which
 * unlocks the menu and panels and disables Abort again. onAbortAll requests cancellation of every
 * stored worker, both from the Abort button and when the frame is closed, and parse or arithmetic
 * failures in the handlers end in InvalidInputs.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

public class IntegerCalculator extends CryptToolsSubs
{
    /**
     * Class loader used only to find the menu and Abort icon images as resources in
     * createCalculationMenu.
     */
    public ClassLoader cl=this.getClass().getClassLoader();
    /**
     * Passed as the parent component of the prime-base-size dialog opened from the "n..." index
     * calculus menu item.
     */
    private IntegerCalculator thispanel;
    /**
     * The three operand panels shown as #1, #2 and #3; handlers read and trim their text, except
     * onEvaluate, which passes the raw text on.
     */
    private CryptInputPanel InputPanel1;
    private CryptInputPanel InputPanel2;
    private CryptInputPanel InputPanel3;
    /**
     * Single destination for all output; workers keep their own reference to it and write to it
     * from done() on the event thread.
     */
    private CryptOutputPanel OutputPanel;
    private JMenu CalcMenu;
    /**
     * A button placed on the menu bar rather than a menu item; windowEnabled always sets it to the
     * opposite of the rest of the window, so it is clickable only while a worker is running.
     */
    private JButton AbortMenuItem;
    /**
     * Menu bar holding the Calculate menu, horizontal glue and the Abort button; it is added to
     * the top of the content pane during setup.
     */
    private JMenuBar CalculationTools;
    /**
     * Each worker field holds only the most recently started worker of its kind, so a new request
     * replaces the reference, and onAbortAll can cancel only the workers still referenced here.
     */
    private BigIntegerEvaluate evaluateThread;
    private BigIntegerFactorial factorialThread;
    private BigIntegerDoubleFactorial doubleFactorialThread;
    private BigIntegerPower powerThread;
    private BigIntegerPiN PinThread;
    private BigIntegerFactor factorThread;
    private BigIntegerPhi phiThread;
    private BigIntegerPrimRoot primrootThread;
    private BigIntegerIsPrimRoot isprimrootThread;
    private BigIntegerPrimeN PrimeThread;
    private ComputeDL discreteLogThread;
    private ComputeDLPHPR discreteLogPHPRThread;
    /**
     * Obtained from the default toolkit during setup and set to null when no display is available.
     */
    private Clipboard clipboard;

  //xab for DL.
  class xab
  {
      /**
       * State of one Pollard rho walk point: new_xab keeps x equal to aq^a * bq^b mod p, with a
       * and b reduced modulo p-1, starting from (1, 0, 0).
       */
      BigInteger x;
      BigInteger a;
      BigInteger b;
      
      /**
       * Plain holder; new_xab creates a fresh object for each step instead of changing an existing
       * one.
       */
      public xab(BigInteger ix,BigInteger ia,BigInteger ib)
      {
          x=ix;
          a=ia;
          b=ib;
      }

      public void setX(BigInteger v)
      {
          x=v;
      }

      public void setA(BigInteger v)
      {
          a=v;
      }

      public void setB(BigInteger v)
      {
          b=v;
      }

      public BigInteger getX()
      {
          return x;
      }

      public BigInteger getA()
      {
          return a;
      }

      public BigInteger getB()
      {
          return b;
      }
  }

  //Computes the double factorial n!! in the background.
  class BigIntegerDoubleFactorial extends SwingWorker<String, Object>
  {
      /**
       * Upper value of the product; onDoubleFactorial passes the panel value converted to int.
       */
      int num1;
      CryptOutputPanel op;

      public BigIntegerDoubleFactorial(int n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      /**
       * Multiplies num1, num1-2, num1-4 and so on while the factor is at least 2; for 7 this gives
       * 7*5*3 = 105, and for 8 it gives 8*6*4*2 = 384, while any value below 2 returns 1.
       */
      @Override
      public String doInBackground()
      {
          BigInteger BigFact=BigInteger.ONE;
          // The cancellation flag is checked before each multiplication, so an abort stops a long
          // product between steps.
          for(int i=num1;i>=2 && !isCancelled();i-=2)
          {
              BigFact=BigFact.multiply(new BigInteger(""+i));
          }
          // On cancellation the empty string is returned, but done() never shows it, because get()
          // on a cancelled worker throws CancellationException.
          if(isCancelled())
              return "";
          return ""+BigFact;
      }

      /**
       * Runs on the event thread after doInBackground ends or the worker is cancelled; every
       * exception from get(), cancellation included, shows "Calculation Error", and enableWindow
       * is called in all cases so the window unlocks.
       */
      @Override
      protected void done()
      {
          try
          {
              op.setText(get());
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Evaluates an integer formula in the background.
  class BigIntegerEvaluate extends SwingWorker<String, Object>
  {
      /**
       * Formula text as typed in the chosen panel, not trimmed.
       */
      String f="";
      CryptOutputPanel op;

      public BigIntegerEvaluate(String ex, CryptOutputPanel o)
      {
          f=ex;
          op=o;
      }

      /**
       * Both building and evaluating the IntegerFormula happen inside the try, so any exception
       * from either becomes the "Syntax Error" string, which is then returned as a normal result
       * rather than thrown.
       */
      @Override
      public String doInBackground()
      {
          try
          {
              IntegerFormula form=new IntegerFormula(f);
              return ""+form.Evaluate();
          }
          catch(Exception e)
          {
              return "Syntax Error";
          }
      }

      /**
       * The catch covers cancellation too, so an aborted evaluation also shows "Syntax Error"
       * rather than an abort message.
       */
      @Override
      protected void done()
      {
          try
          {
              op.setText(get());
          }
          catch(Exception e)
          {
              op.setText("Syntax Error");
          }
          enableWindow();
      }
  }

  //Factors a number in the background and lists the factorization in several formats.
  class BigIntegerFactor extends SwingWorker<ArrayList<ArrayList<BigInteger>>, Object>
  {
      /**
       * Number to factor, also echoed as the "n = " header of the output.
       */
      BigInteger num1;
      CryptOutputPanel op;

      public BigIntegerFactor(BigInteger n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      /**
       * Delegates to BigMath.factor; done() reads index 0 of the result as the prime factors and
       * index 1 as the parts left composite, and this method checks no cancellation flag itself.
       */
      @Override
      public ArrayList<ArrayList<BigInteger>> doInBackground()
      {
          ArrayList<ArrayList<BigInteger>> facts=BigMath.factor(num1);
          return facts;
      }

      //SELECTION SORT, SMALLEST TO LARGEST.
      private void sort(ArrayList<BigInteger> L)
      {
          // Selection sort: for each last position it finds the largest element in the unsorted
          // prefix and swaps it there; for [5, 2, 3] the first pass moves 5 to the end giving [3,
          // 2, 5], and the second swaps 3 and 2 giving [2, 3, 5]. Lists of size 0 or 1 are left
          // untouched.
          for (int lastPlace = L.size()-1; lastPlace > 0; lastPlace--)
          {
              int maxLoc = 0;
              for (int j=1; j <= lastPlace; j++)
              {
                  // An exception from compareTo, such as a null element, is swallowed and leaves
                  // maxLoc unchanged, so the swap still runs with the current maximum.
                  try
                  {
                      if (L.get(j).compareTo(L.get(maxLoc))> 0)
                      {
                          maxLoc = j;
                      }
                  }
                  catch (Exception e)
                  {

                  }
              }
              BigInteger temp = L.get(maxLoc);
              L.set(maxLoc,L.get(lastPlace));
              L.set(lastPlace, temp);
          }
      }

      /**
       * Builds four renderings of the same factorization: a plain product, a product with powers,
       * a Maple-style list and a Mathematica-style list, each followed by a blank line.
       */
      @Override
      protected void done()
      {
          String outstr="";
          try
          {
              // get() throws CancellationException after an abort, which selects the abort message
              // below instead of the generic error.
              ArrayList<ArrayList<BigInteger>> Factors=get();
              ArrayList<BigInteger> PrimeFactors=Factors.get(0);
              ArrayList<BigInteger> CompositeFactors=Factors.get(1);
              // Sorting both lists ascending orders the output and also fixes the order of the
              // distinct-value lists built below, since those take values in first-seen order.
              sort(PrimeFactors);
              sort(CompositeFactors);

              //Plain product.
              String multstr="";
              // Primes joined by " * " with repeats written out; 360 gives "2 * 2 * 2 * 3 * 3 *
              // 5".
              for(int i=0;i<PrimeFactors.size();i++)
              {
                  multstr+=PrimeFactors.get(i).toString();
                  if(i<PrimeFactors.size()-1)
                      multstr+=" * ";
              }
              for(int i=0;i<CompositeFactors.size();i++)
              {
                  // A separator comes before a composite part unless it is the very first item,
                  // which happens only when there are no prime factors.
                  if(i>0 || PrimeFactors.size()>0)
                      multstr+=" * ";
                  multstr+="("+CompositeFactors.get(i).toString()+")";
              }
              multstr+="\n\n";

              //Collect distinct factors and their multiplicities.
              ArrayList<BigInteger> SinglePrimeFactors=new ArrayList<BigInteger>();
              ArrayList<BigInteger> PrimeFactorMult=new ArrayList<BigInteger>();
              ArrayList<BigInteger> SingleCompositeFactors=new ArrayList<BigInteger>();
              ArrayList<BigInteger> CompositeFactorMult=new ArrayList<BigInteger>();
              for(int i=0;i<PrimeFactors.size();i++)
              {
                  BigInteger fact=PrimeFactors.get(i);
                  // The first factor is added directly; later factors are looked up by a linear
                  // scan, and since the stored values are distinct at most one index can match.
                  if(SinglePrimeFactors.size()!=0)
                  {
                      int pos=-1;
                      for(int j=0;j<SinglePrimeFactors.size();j++)
                      {
                          if(fact.equals(SinglePrimeFactors.get(j)))
                              pos=j;
                      }
                      // A match increments the stored count; otherwise the value is appended with
                      // a count of 1, so 2, 2, 2, 3, 3, 5 becomes values [2, 3, 5] with counts [3,
                      // 2, 1].
                      if(pos>-1)
                      {
                          BigInteger mlt=PrimeFactorMult.get(pos);
                          mlt=mlt.add(BigInteger.ONE);
                          PrimeFactorMult.set(pos,mlt);
                      }
                      else
                      {
                          SinglePrimeFactors.add(fact);
                          PrimeFactorMult.add(BigInteger.ONE);
                      }
                  }
                  else
                  {
                      SinglePrimeFactors.add(fact);
                      PrimeFactorMult.add(BigInteger.ONE);
                  }
              }
              // Same counting as for the primes, applied to the composite parts.
              for(int i=0;i<CompositeFactors.size();i++)
              {
                  BigInteger fact=CompositeFactors.get(i);
                  if(SingleCompositeFactors.size()!=0)
                  {
                      int pos=-1;
                      for(int j=0;j<SingleCompositeFactors.size();j++)
                      {
                          if(fact.equals(SingleCompositeFactors.get(j)))
                              pos=j;
                      }
                      if(pos>-1)
                      {
                          BigInteger mlt=CompositeFactorMult.get(pos);
                          mlt=mlt.add(BigInteger.ONE);
                          CompositeFactorMult.set(pos,mlt);
                      }
                      else
                      {
                          SingleCompositeFactors.add(fact);
                          CompositeFactorMult.add(BigInteger.ONE);
                      }
                  }
                  else
                  {
                      SingleCompositeFactors.add(fact);
                      CompositeFactorMult.add(BigInteger.ONE);
                  }
              }

              //Product with powers.
              String multstrpow="";
              // Writes each distinct prime once with a ^count suffix when the count exceeds 1; 360
              // gives "2^3 * 3^2 * 5".
              for(int i=0;i<SinglePrimeFactors.size();i++)
              {
                  BigInteger fact=SinglePrimeFactors.get(i);
                  BigInteger mlt=PrimeFactorMult.get(i);
                  if(mlt.equals(BigInteger.ONE))
                      multstrpow+=fact.toString();
                  else
                      multstrpow+=fact.toString()+"^"+mlt.toString();
                  if(i<SinglePrimeFactors.size()-1)
                      multstrpow+=" * ";
              }
              // Composite parts are written in parentheses with their own ^count, so (c)^2 marks a
              // composite part that appeared twice.
              for(int i=0;i<SingleCompositeFactors.size();i++)
              {
                  BigInteger fact=SingleCompositeFactors.get(i);
                  BigInteger mlt=CompositeFactorMult.get(i);
                  // Testing the full prime list size here matches testing the distinct list,
                  // because one is empty exactly when the other is.
                  if(i>0 || PrimeFactors.size()>0)
                      multstrpow+=" * ";
                  if(mlt.equals(BigInteger.ONE))
                      multstrpow+="("+fact.toString()+")";
                  else
                      multstrpow+="("+fact.toString()+")"+"^"+mlt.toString();
              }
              multstrpow+="\n\n";

              //Maple style list.
              String maxlist="[";
              // Each entry is [value,count]; 360 gives "[[2,3], [3,2], [5,1]]", and composite
              // parts are written as [(value),count].
              for(int i=0;i<SinglePrimeFactors.size();i++)
              {
                  BigInteger fact=SinglePrimeFactors.get(i);
                  BigInteger mlt=PrimeFactorMult.get(i);
                  maxlist+="["+fact.toString()+","+mlt.toString()+"]";
                  if(i<SinglePrimeFactors.size()-1)
                      maxlist+=", ";
              }
              for(int i=0;i<SingleCompositeFactors.size();i++)
              {
                  BigInteger fact=SingleCompositeFactors.get(i);
                  BigInteger mlt=CompositeFactorMult.get(i);
                  if(i>0 || PrimeFactors.size()>0)
                      maxlist+=", ";
                  maxlist+="[("+fact.toString()+"),"+mlt.toString()+"]";
              }
              maxlist+="] \n\n";

              //Mathematica style list.
              String mathlist="{";
              // Same pairs as the Maple list but with braces; 360 gives "{{2,3}, {3,2}, {5,1}}".
              for(int i=0;i<SinglePrimeFactors.size();i++)
              {
                  BigInteger fact=SinglePrimeFactors.get(i);
                  BigInteger mlt=PrimeFactorMult.get(i);
                  mathlist+="{"+fact.toString()+","+mlt.toString()+"}";
                  if(i<SinglePrimeFactors.size()-1)
                      mathlist+=", ";
              }
              for(int i=0;i<SingleCompositeFactors.size();i++)
              {
                  BigInteger fact=SingleCompositeFactors.get(i);
                  BigInteger mlt=CompositeFactorMult.get(i);
                  if(i>0 || PrimeFactors.size()>0)
                      mathlist+=", ";
                  mathlist+="{("+fact.toString()+"),"+mlt.toString()+"}";
              }
              mathlist+="} \n\n";

              outstr="";
              // Final text: the input, then the four renderings in the order they were built.
              outstr+="n = "+num1.toString()+"\n\n";
              outstr+=multstr;
              outstr+=multstrpow;
              outstr+=maxlist;
              outstr+=mathlist;
              op.setText(outstr);
          }
          catch(CancellationException ce)
          {
              outstr="Calculation Aborted by the User\n";
              op.setText(outstr);
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          // Reached after every outcome, so the window always becomes usable again.
          enableWindow();
      }
  }

  //Computes n! in the background.
  class BigIntegerFactorial extends SwingWorker<String, Object>
  {
      /**
       * Upper value of the product; onFactorial passes the panel value converted to int.
       */
      int num1;
      CryptOutputPanel op;

      public BigIntegerFactorial(int n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      /**
       * Multiplies 2, 3, ..., num1 into the result, so 5 gives 2*3*4*5 = 120, while 0, 1 and any
       * negative value skip the loop and return 1.
       */
      @Override
      public String doInBackground()
      {
          BigInteger BigFact=BigInteger.ONE;
          // The cancellation flag is checked before each multiplication, so an abort stops the
          // product between steps.
          for(int i=2;i<=num1 && !isCancelled();i++)
          {
              BigFact=BigFact.multiply(new BigInteger(""+i));
          }
          // The empty string is never displayed after an abort, because get() in done() throws
          // CancellationException, which shows "Calculation Error".
          if(isCancelled())
              return "";
          return ""+BigFact;
      }

      @Override
      protected void done()
      {
          try
          {
              op.setText(get());
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Tests whether num1 is a primitive root modulo a prime.
  //Returns -1 if the modulus is not prime, null if p-1 could not be factored,
  //2 if it is a primitive root and -2 if not.
  class BigIntegerIsPrimRoot extends SwingWorker<BigInteger, Object>
  {
      /**
       * Candidate root; the constructor stores its first argument here and its second in modulus,
       * the order in which onIsPrimRoot passes the two panels.
       */
      BigInteger num1;
      BigInteger modulus;
      CryptOutputPanel op;

      public BigIntegerIsPrimRoot(BigInteger p, BigInteger n, CryptOutputPanel o)
      {
          num1=p;
          modulus=n;
          op=o;
      }

      /**
       * Uses the rule that g is a primitive root modulo a prime p when g^((p-1)/q) is not 1 for
       * every distinct prime q dividing p-1. For p = 7, p-1 = 6 gives exponents 3 and 2; 3^3 = 27
       * ≡ 6 and 3^2 = 9 ≡ 2, so 3 is a root, while 2^3 = 8 ≡ 1, so 2 is not.
       */
      @Override
      public BigInteger doInBackground()
      {
          // isProbablePrime(100) wrongly accepts a composite with probability at most 2^-100; a
          // failed test returns -1, which done() maps to "Number is not prime.".
          if(!modulus.isProbablePrime(100))
              return BigInteger.ONE.negate();

          BigInteger phin=modulus.subtract(BigInteger.ONE);
          ArrayList<ArrayList<BigInteger>> facts=BigMath.factor(phin);
          ArrayList<BigInteger> primes=facts.get(0);
          ArrayList<BigInteger> comps=facts.get(1);
          // If any part of p-1 stayed composite, the set of exponents would be incomplete, so null
          // is returned and reported as unable to calculate.
          if(comps.size()>0)
              return null;

          //Distinct prime divisors of p-1.
          ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
          // The first prime seeds the distinct list; if BigMath.factor returned an empty prime
          // list, get(0) would throw and done() would show "Calculation Error".
          nrprimes.add(primes.get(0));
          // The scan starts at index 0, so the seeded value is found again and not added twice;
          // for 12 = 2*2*3 the distinct list becomes [2, 3].
          for(int i=0;i<primes.size();i++)
          {
              BigInteger nextpos=primes.get(i);
              boolean found=false;
              for(int j=0;j<nrprimes.size();j++)
              {
                  if(nextpos.equals(nrprimes.get(j)))
                      found=true;
              }
              if(!found)
                  nrprimes.add(nextpos);
          }

          ArrayList<BigInteger> exponents=new ArrayList<BigInteger>();
          for(int i=0;i<nrprimes.size();i++)
          {
              // One exponent (p-1)/q per distinct prime q; for p = 13 these are 12/2 = 6 and 12/3
              // = 4.
              exponents.add(phin.divide(nrprimes.get(i)));
          }

          boolean rootfound=true;
          for(int i=0;i<exponents.size();i++)
          {
              // A single power equal to 1 is enough to rule the candidate out, but the loop still
              // tests the remaining exponents.
              if(num1.modPow(exponents.get(i),modulus).equals(BigInteger.ONE))
                  rootfound=false;
          }
          // The values 2 and -2 are plain return codes read by done(), not numbers to display.
          BigInteger two=new BigInteger("2");
          if(!rootfound)
              return two.negate();
          return two;
      }

      /**
       * Checks the null result first, because calling equals on null would throw; the remaining
       * comparisons turn each return code into its message.
       */
      @Override
      protected void done()
      {
          try
          {
              BigInteger result=get();
              BigInteger two=new BigInteger("2");
              if(result==null)
                  op.setText("Could not calculate a primitive root.");
              else if(result.equals(BigInteger.ONE.negate()))
                  op.setText("Number is not prime.");
              else if(result.equals(two.negate()))
                  op.setText(num1+" is not a primitive root mod "+modulus);
              else if(result.equals(two))
                  op.setText(num1+" is a primitive root mod "+modulus);
          }
          catch(CancellationException ce)
          {
              op.setText("Calculation Aborted by the User");
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Computes the Euler totient in the background; null if n could not be factored.
  class BigIntegerPhi extends SwingWorker<BigInteger, Object>
  {
      /**
       * Number whose totient is computed; it must factor completely for a result.
       */
      BigInteger num1;
      CryptOutputPanel op;

      public BigIntegerPhi(BigInteger n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      /**
       * Computes phi(n) = n * product over distinct primes p of (1 - 1/p), returning null when
       * BigMath.factor leaves a composite part.
       */
      @Override
      public BigInteger doInBackground()
      {
          ArrayList<ArrayList<BigInteger>> facts=BigMath.factor(num1);
          ArrayList<BigInteger> primes=facts.get(0);
          ArrayList<BigInteger> comps=facts.get(1);
          if(comps.size()>0)
              return null;

          // Distinct primes are collected with the same seed-and-scan method as the primitive root
          // workers; an empty prime list would throw at get(0).
          ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
          nrprimes.add(primes.get(0));
          for(int i=0;i<primes.size();i++)
          {
              BigInteger nextpos=primes.get(i);
              boolean found=false;
              for(int j=0;j<nrprimes.size();j++)
              {
                  if(nextpos.equals(nrprimes.get(j)))
                      found=true;
              }
              if(!found)
                  nrprimes.add(nextpos);
          }

          //phi(n) = n * prod (1 - 1/p)
          BigInteger phin=new BigInteger(""+num1);
          // Dividing before multiplying keeps every step exact, because each distinct prime still
          // divides the running value. For 360 with primes 2, 3, 5: 360/2*1 = 180, then 180/3*2 =
          // 120, then 120/5*4 = 96.
          for(int i=0;i<nrprimes.size();i++)
          {
              phin=phin.divide(nrprimes.get(i)).multiply(nrprimes.get(i).subtract(BigInteger.ONE));
          }
          return phin;
      }

      /**
       * A null result shows "Could not calculate phi(n)"; an abort and other failures get their
       * own messages, and enableWindow runs afterwards in every case.
       */
      @Override
      protected void done()
      {
          try
          {
              BigInteger result=get();
              if(result==null)
                  op.setText("Could not calculate phi("+num1+")");
              else
                  op.setText(""+result);
          }
          catch(CancellationException ce)
          {
              op.setText("Calculation Aborted by the User");
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Counts the primes <= n, starting from the nearest tabulated multiple of 1,000,000.
  class BigIntegerPiN extends SwingWorker<String, Object>
  {
      /**
       * Upper bound of the count; onPiN limits it to 2,000,000,000 so intValue below cannot
       * overflow.
       */
      BigInteger num1;
      CryptOutputPanel op;

      public BigIntegerPiN(BigInteger n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      @Override
      public String doInBackground()
      {
          // There are no primes at or below 1, so such inputs return "0" without any search.
          if(num1.compareTo(BigInteger.ONE)<=0)
              return "0";

          int inum1=num1.intValue();
          // pos indexes the table entry for the largest multiple of 1,000,000 not above n, or is
          // -1 below 1,000,000. For n = 2,500,000, pos = 1, so counting resumes from the count at
          // 2,000,000.
          int pos=inum1/1000000-1;
          // Without a table entry the count starts at 1 with comp = 2, so the prime 2 is already
          // counted and the first nextProbablePrime gives 3; for n = 10 this counts 3, 5 and 7 and
          // returns 4.
          BigInteger result=new BigInteger("1");
          BigInteger comp=new BigInteger("2");
          if(pos>=0)
          {
              result=new BigInteger(""+piArray[pos]);
              // Starting at the exact multiple is right because the table counts primes up to and
              // including it, and nextProbablePrime returns only values strictly greater.
              comp=new BigInteger(""+(inum1/1000000*1000000));
          }
          comp=comp.nextProbablePrime();
          // Each pass counts the current prime if it is not above n, so the first prime above n
          // ends the search with the count of primes up to n.
          do
          {
              if(comp.compareTo(num1)>0)
                  return ""+result;
              result=result.add(BigInteger.ONE);
              comp=comp.nextProbablePrime();
          } while(!isCancelled());
          return "";
      }

      @Override
      protected void done()
      {
          try
          {
              op.setText(get());
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Computes n^p in the background.
  class BigIntegerPower extends SwingWorker<String, Object>
  {
      /**
       * Base of the power; the exponent is kept separately as an int because BigInteger.pow takes
       * an int.
       */
      BigInteger num1;
      int pownum;
      CryptOutputPanel op;

      public BigIntegerPower(BigInteger n, int p, CryptOutputPanel o)
      {
          num1=n;
          pownum=p;
          op=o;
      }

      @Override
      public String doInBackground()
      {
          // pow runs as one call, so the cancellation flag can only be checked after it finishes;
          // onPow ensures pownum is not negative, since pow rejects negative exponents.
          BigInteger result=num1.pow(pownum);
          if(isCancelled())
              return "";
          return ""+result;
      }

      @Override
      protected void done()
      {
          try
          {
              op.setText(get());
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Finds the smallest primitive root modulo a prime.
  //Returns -1 if the number is not prime and null if p-1 could not be factored.
  class BigIntegerPrimRoot extends SwingWorker<BigInteger, Object>
  {
      /**
       * Candidate modulus; a primitive root is searched only when it passes the probable-prime
       * test.
       */
      BigInteger num1;
      CryptOutputPanel op;

      public BigIntegerPrimRoot(BigInteger n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      /**
       * Returns -1 for a non-prime input, null when p-1 does not factor completely, and otherwise
       * the smallest g ≥ 2 passing the test g^((p-1)/q) ≠ 1 for every distinct prime q of p-1.
       */
      @Override
      public BigInteger doInBackground()
      {
          if(!num1.isProbablePrime(100))
              return BigInteger.ONE.negate();

          BigInteger phin=num1.subtract(BigInteger.ONE);
          ArrayList<ArrayList<BigInteger>> facts=BigMath.factor(phin);
          ArrayList<BigInteger> primes=facts.get(0);
          ArrayList<BigInteger> comps=facts.get(1);
          if(comps.size()>0)
              return null;

          // Distinct primes of p-1 are gathered the same way as in the other primitive root
          // worker; an empty prime list would throw at get(0).
          ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
          nrprimes.add(primes.get(0));
          for(int i=0;i<primes.size();i++)
          {
              BigInteger nextpos=primes.get(i);
              boolean found=false;
              for(int j=0;j<nrprimes.size();j++)
              {
                  if(nextpos.equals(nrprimes.get(j)))
                      found=true;
              }
              if(!found)
                  nrprimes.add(nextpos);
          }

          ArrayList<BigInteger> exponents=new ArrayList<BigInteger>();
          for(int i=0;i<nrprimes.size();i++)
          {
              exponents.add(phin.divide(nrprimes.get(i)));
          }

          // The search starts at 1 and adds 1 before each test, so 2 is the first candidate; for p
          // = 7, 2 fails because 2^3 ≡ 1 and 3 passes, so 3 is returned.
          BigInteger primroot=new BigInteger("1");
          boolean rootfound=false;
          // The loop checks no cancellation flag; after an abort, done() still reports it, because
          // get() throws CancellationException.
          while(!rootfound)
          {
              rootfound=true;
              primroot=primroot.add(BigInteger.ONE);
              for(int i=0;i<exponents.size();i++)
              {
                  if(primroot.modPow(exponents.get(i),num1).equals(BigInteger.ONE))
                      rootfound=false;
              }
          }
          return primroot;
      }

      /**
       * Maps null to the factoring message and -1 to the non-prime message before printing an
       * ordinary root.
       */
      @Override
      protected void done()
      {
          try
          {
              BigInteger result=get();
              if(result==null)
                  op.setText("Could not calculate a primitive root.");
              else if(result.equals(BigInteger.ONE.negate()))
                  op.setText("Number is not prime.");
              else
                  op.setText(""+result);
          }
          catch(CancellationException ce)
          {
              op.setText("Calculation Aborted by the User");
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
          }
          enableWindow();
      }
  }

  //Finds the nth prime, starting from the nearest tabulated count.
  class BigIntegerPrimeN extends SwingWorker<String, Object>
  {
      /**
       * Index of the prime to find, 1 for 2; onPrimeN keeps it between 1 and 100,000,000.
       */
      BigInteger num1;
      CryptOutputPanel op;

      public BigIntegerPrimeN(BigInteger n, CryptOutputPanel o)
      {
          num1=n;
          op=o;
      }

      @Override
      public String doInBackground()
      {
          // Inputs below 1 return "0"; onPrimeN already rejects them, so this only guards direct
          // use.
          if(num1.compareTo(BigInteger.ONE)<0)
              return "0";

          int pos=0;
          int inum1=num1.intValue();
          // Finds the last block whose count piArray[pos] is below n. If n is beyond the table,
          // the last entry is used.
          if(inum1>piArray[piArray.length-1])
          {
              pos=piArray.length-1;
          }
          else
          {
              // Advances pos while the table count is still below n and then steps back once,
              // leaving the last entry whose count is below n. For n = 150,000 the loop stops at
              // index 2 (216,816) and pos becomes 1 (148,933).
              while(pos<piArray.length && inum1>piArray[pos])
                  pos++;
              pos--;
          }

          BigInteger result=new BigInteger("1");
          int start=0;
          // Up to the first table entry, the search starts at 1, so the first nextProbablePrime is
          // 2 and n steps reach the nth prime.
          if(inum1<=piArray[0])
          {
              // For n up to the first table count, pos may have become -1, but this branch ignores
              // it and counts from 1 with no primes counted yet; n = 5 then steps through 2, 3, 5,
              // 7, 11 and returns 11.
              result=new BigInteger("1");
              start=0;
          }
          else
          {
              // Restarts at the block boundary matching pos with the table count as the number
              // already passed. For n = 150,000 the search starts at 2,000,000 with 148,933 primes
              // counted, so 1,067 more nextProbablePrime steps reach the answer.
              result=new BigInteger(""+((pos+1)*1000000));
              start=piArray[pos];
          }

          // n = 1 is answered directly with 2; the stepping loop checks cancellation after every
          // prime.
          if(inum1!=1)
          {
              int needed=inum1-start;
              for(int i=0;i<needed;i++)
              {
                  result=result.nextProbablePrime();
                  if(isCancelled())
                      return "";
              }
          }
          else
              result=new BigInteger("2");
          return result.toString();
      }

      @Override
      protected void done()
      {
          try
          {
              op.setText(get());
          }
          catch(Exception e)
          {
              op.setText("Calculation Error");
              // Besides showing the error text, the stack trace of any failure, an abort included,
              // is printed to standard error.
              e.printStackTrace();
          }
          enableWindow();
      }
  }

  //Index calculus solution of a^x = b (mod n).  Returns -3 if n is composite.
  class ComputeDL extends SwingWorker<BigInteger, String>
  {
      /**
       * Base, target and modulus of a^x ≡ b (mod n); the constructor reduces a and b modulo n
       * before any use.
       */
      BigInteger a;
      BigInteger b;
      BigInteger n;
      /**
       * Requested number of primes in the factor base; doInBackground lowers it when fewer primes
       * below n exist.
       */
      int PrimeBaseSize;
      CryptOutputPanel op;
      /**
       * Incremented once per power of a that factors completely over the prime base.
       */
      int numSmallFacts=0;

      public ComputeDL(BigInteger ba, BigInteger bb, BigInteger bn, int mb, CryptOutputPanel o)
      {
          n=bn;
          a=ba;
          b=bb;
          PrimeBaseSize=mb;
          op=o;
          a=a.mod(n);
          b=b.mod(n);
      }

      /**
       * Index calculus in three stages: build the prime base, find the smallest r with a^r * b
       * smooth over that base, then collect smooth powers of a into a matrix over Z/(p-1) until
       * the logarithms of all primes in that factorization are known. Returns -3 for a composite n
       * and null on cancellation.
       */
      @Override
      public BigInteger doInBackground()
      {
          BigInteger d=new BigInteger("1");
          BigInteger phin=n.subtract(BigInteger.ONE);
          boolean done=false;
          // The method needs p-1 to be the group order, so a modulus failing the probable-prime
          // test returns -3, which done() reports as composite.
          if(!n.isProbablePrime(100))
              return new BigInteger("-3");

          //Build the prime base.
          d=new BigInteger("2");
          // The base holds 2 and the following primes, stopping at the requested size or before
          // reaching n; for n = 11 and size 50 it becomes [2, 3, 5, 7] and PrimeBaseSize becomes
          // 4.
          ArrayList<BigInteger> PrimeBase=new ArrayList<BigInteger>();
          PrimeBase.add(d);
          while(PrimeBase.size()<PrimeBaseSize && d.nextProbablePrime().compareTo(n)<0)
          {
              d=d.nextProbablePrime();
              PrimeBase.add(d);
          }
          PrimeBaseSize=PrimeBase.size();
          if(isCancelled())
          {
              done=true;
              return null;
          }

          //Find r so that a^r * b factors completely over the prime base.
          long[] DLexponents=new long[PrimeBaseSize];
          BigInteger DL=new BigInteger("1");
          d=new BigInteger("1");
          BigInteger r=new BigInteger("1");
          done=false;
          while(!done)
          {
              if(isCancelled())
              {
                  done=true;
                  return null;
              }
              // Tries d = 1, 2, 3, ... in order, so r is the smallest exponent that makes a^d * b
              // smooth.
              BigInteger testnum=a.modPow(d,n).multiply(b);
              testnum=testnum.mod(n);
              for(int i=0;i<PrimeBaseSize;i++)
                  DLexponents[i]=0L;
              int primepos=0;
              // Trial division divides by the same prime for as long as it divides and moves to
              // the next only afterwards, so each DLexponents entry is the full power of its
              // prime; a leftover above 1 means the value is not smooth.
              while(primepos<PrimeBaseSize && !testnum.equals(BigInteger.ONE) && !isCancelled())
              {
                  if(testnum.mod(PrimeBase.get(primepos)).equals(BigInteger.ZERO))
                  {
                      testnum=testnum.divide(PrimeBase.get(primepos));
                      DLexponents[primepos]+=1L;
                  }
                  else
                      primepos++;
              }
              // Example with n = 11, a = 2, b = 3: d = 1 gives 2*3 = 6 = 2^1 * 3^1, so r = 1 and
              // the exponents are 1 for 2 and 1 for 3.
              if(testnum.equals(BigInteger.ONE))
              {
                  done=true;
                  r=d;
              }
              else
                  d=d.add(BigInteger.ONE);
          }

          // One row with a column per base prime plus a last, augmented column, with entries taken
          // modulo p-1, since exponents of a are only defined modulo the group order.
          ModMatrix ExponentArray=new ModMatrix(1,PrimeBaseSize+1,phin);
          //Start at the first power of a that exceeds n.
          d=new BigInteger("1");
          // Starts at the first d where a^d reaches n, so the powers of a used as relations are
          // actually reduced modulo n; for a = 2 and n = 11, d starts at 4 because 16 is the first
          // power not below 11.
          while(a.pow(d.intValue()).compareTo(n)<0 && !isCancelled())
              d=d.add(BigInteger.ONE);
          if(isCancelled())
          {
              done=true;
              return null;
          }

          long[] exponents=new long[PrimeBaseSize];
          // PrimeLogs[i] holds the known logarithm of base prime i, with zero meaning not yet
          // known; PrimeCol maps matrix columns to the prime each one stands for.
          BigInteger[] PrimeLogs=new BigInteger[PrimeBaseSize];
          BigInteger[] PrimeCol=new BigInteger[PrimeBaseSize];
          for(int i=0;i<PrimeBaseSize;i++)
              PrimeLogs[i]=new BigInteger("0");
          for(int i=0;i<PrimeBaseSize;i++)
              PrimeCol[i]=new BigInteger(PrimeBase.get(i).toString());

          //Collect relations until the logs of all primes needed for b are known.
          done=false;
          while(!done)
          {
              if(isCancelled())
              {
                  done=true;
                  return null;
              }
              // Each pass tests one power a^d mod n for smoothness with the same repeated trial
              // division as above.
              BigInteger testnum=a.modPow(d,n);
              for(int i=0;i<PrimeBaseSize;i++)
                  exponents[i]=0L;
              int primepos=0;
              while(primepos<PrimeBaseSize && !testnum.equals(BigInteger.ONE))
              {
                  if(testnum.mod(PrimeBase.get(primepos)).equals(BigInteger.ZERO))
                  {
                      testnum=testnum.divide(PrimeBase.get(primepos));
                      exponents[primepos]+=1L;
                  }
                  else
                      primepos++;
              }
              // A smooth power gives the relation sum e_i*log(p_i) ≡ d (mod p-1). Primes with a
              // known log are moved to the right side by subtracting e_i*log(p_i) from d; unknown
              // primes go into their columns of the last row.
              if(testnum.equals(BigInteger.ONE))
              {
                  numSmallFacts++;
                  BigInteger aug=new BigInteger(d.toString());
                  for(int i=0;i<PrimeBaseSize;i++)
                  {
                      if(PrimeLogs[i].equals(BigInteger.ZERO))
                      {
                          BigInteger primeSearch=PrimeBase.get(i);
                          int colnum=-1;
                          for(int k=0;k<PrimeCol.length;k++)
                          {
                              if(primeSearch.equals(PrimeCol[k]))
                                  colnum=k;
                          }
                          if(colnum>=0)
                              ExponentArray.set(ExponentArray.getRows()-1,colnum,exponents[i]);
                      }
                      else if(exponents[i]>0L)
                      {
                          BigInteger biexp=new BigInteger(""+exponents[i]);
                          aug=aug.subtract(PrimeLogs[i].multiply(biexp));
                          aug=aug.mod(phin);
                      }
                  }
                  // Stores the adjusted d in the augmented column of the newest row and then
                  // reduces the whole matrix.
                  ExponentArray.set(ExponentArray.getRows()-1,ExponentArray.getCols()-1,aug);
                  ExponentArray=ExponentArray.reduce();

                  //Read off solved logs.
                  for(int k=0;k<ExponentArray.getRows();k++)
                  {
                      if(ExponentArray.isSolutionRow(k))
                      {
                          int lp=ExponentArray.getLeadingEntryPosition(k);
                          if(lp!=-1)
                          {
                              BigInteger primeSearch=PrimeCol[lp];
                              int colnum=-1;
                              for(int j=0;j<PrimeBase.size();j++)
                              {
                                  if(primeSearch.equals(PrimeBase.get(j)))
                                      colnum=j;
                              }
                              if(colnum!=-1)
                              {
                                  PrimeLogs[colnum]=ExponentArray.get(k,ExponentArray.getCols()-1);
                                  PrimeCol[colnum]=BigInteger.ZERO;
                                  BigInteger[] NewPrimeCol=new BigInteger[PrimeCol.length-1];
                                  int newpos=0;
                                  for(int j=0;j<PrimeCol.length;j++)
                                  {
                                      if(!PrimeCol[j].equals(BigInteger.ZERO))
                                      {
                                          NewPrimeCol[newpos]=PrimeCol[j];
                                          newpos++;
                                      }
                                  }
                                  ExponentArray.removeCol(colnum);
                              }
                          }
                      }
                  }

                  done=true;
                  // The search ends as soon as every prime that appears in the factorization of
                  // a^r * b has a known logarithm; logs of other base primes are not needed.
                  for(int i=0;i<PrimeBaseSize;i++)
                  {
                      if(DLexponents[i]!=0L && PrimeLogs[i].equals(BigInteger.ZERO))
                          done=false;
                  }
                  if(!done)
                  {
                      //Remove all zero rows.
                      int rowpos=0;
                      // Drops rows whose coefficients are all zero, while keeping at least one
                      // row.
                      while(rowpos<ExponentArray.getRows())
                      {
                          boolean clearrow=true;
                          for(int tp=0;tp<ExponentArray.getCols()-1;tp++)
                          {
                              if(!ExponentArray.get(rowpos,tp).equals(BigInteger.ZERO))
                                  clearrow=false;
                          }
                          if(clearrow && ExponentArray.getRows()>1)
                              ExponentArray=ExponentArray.removeRow(rowpos);
                          else
                              rowpos++;
                      }
                      //Remove single entry rows whose entry is not invertible mod p-1.
                      rowpos=0;
                      // A row with a single nonzero coefficient c can be solved uniquely only when
                      // c is invertible modulo p-1, so rows where gcd(c, p-1) ≠ 1 are dropped,
                      // again keeping at least one row.
                      while(rowpos<ExponentArray.getRows())
                      {
                          boolean clearrow=false;
                          int nonzerocount=0;
                          int pos=-1;
                          for(int tp=0;tp<ExponentArray.getCols()-1;tp++)
                          {
                              if(!ExponentArray.get(rowpos,tp).equals(BigInteger.ZERO))
                              {
                                  nonzerocount++;
                                  pos=tp;
                              }
                          }
                          if(nonzerocount==1 && !ExponentArray.get(rowpos,pos).gcd(phin).equals(BigInteger.ONE))
                              clearrow=true;
                          if(clearrow && ExponentArray.getRows()>1)
                              ExponentArray=ExponentArray.removeRow(rowpos);
                          else
                              rowpos++;
                      }
                  }
                  // Appends an empty row to receive the next relation before d moves on.
                  if(!done)
                      ExponentArray.resize(ExponentArray.getRows()+1,ExponentArray.getCols());
              }
              if(!done)
                  d=d.add(BigInteger.ONE);
          }

          //x = -r + sum e_i log(p_i)  (mod p-1)
          DL=r.negate().mod(phin);
          for(int i=0;i<PrimeBaseSize;i++)
          {
              if(DLexponents[i]>0L)
              {
                  BigInteger exp=new BigInteger(""+DLexponents[i]);
                  DL=DL.add(exp.multiply(PrimeLogs[i]));
                  DL=DL.mod(phin);
              }
          }
          return DL;
      }

      /**
       * Results of -1 and -2 leave the output empty, -3 prints the composite message, any other
       * value is printed as the logarithm, and an abort gets its own message.
       */
      @Override
      protected void done()
      {
          String outstr="";
          try
          {
              BigInteger x=get();
              if(!x.equals(BigInteger.ONE.negate()) && !x.equals(new BigInteger("-2")))
              {
                  if(x.equals(new BigInteger("-3")))
                      outstr+="The value p is composite. \n";
                  else
                      outstr+=x.toString();
              }
              op.setText(outstr);
          }
          catch(CancellationException ce)
          {
              outstr="Calculation Aborted by the User\n";
              op.setText(outstr);
          }
          catch(Exception e)
          {
              outstr="Calculation Error \n";
              op.setText(outstr);
          }
          enableWindow();
      }
  }

  //Pohlig-Hellman solution of a^x = b (mod n), using Pollard rho for prime factors >= 10000.
  //Returns -1 if p-1 could not be factored, -2 if a is not a primitive root,
  //-3 if n is composite and -4 if the method failed.
  class ComputeDLPHPR extends SwingWorker<BigInteger, String>
  {
      /**
       * Base, target and modulus, with a and b reduced modulo n in the constructor.
       */
      BigInteger a;
      BigInteger b;
      BigInteger n;
      CryptOutputPanel op;
      /**
       * Shared BigInteger constants used by the walk step and the digit search.
       */
      BigInteger zero;
      BigInteger one;
      BigInteger two;
      BigInteger three;

      public ComputeDLPHPR(BigInteger ba, BigInteger bb, BigInteger bn, CryptOutputPanel o)
      {
          n=bn;
          a=ba;
          b=bb;
          op=o;
          a=a.mod(n);
          b=b.mod(n);
          zero=new BigInteger("0");
          one=new BigInteger("1");
          two=new BigInteger("2");
          three=new BigInteger("3");
      }

      //One Pollard rho step.
      private xab new_xab(xab v, BigInteger aq, BigInteger bq, BigInteger p, BigInteger phip)
      {
          // Splits values by x mod 3: remainder 0 squares x and doubles both exponents, 1
          // multiplies by aq and adds 1 to a, 2 multiplies by bq and adds 1 to b, so x = aq^a *
          // bq^b holds after every step. From (1,0,0), 1 mod 3 = 1 gives (aq,1,0).
          BigInteger vx=v.getX();
          BigInteger va=v.getA();
          BigInteger vb=v.getB();
          BigInteger m=vx.mod(three);
          if(m.equals(zero))
          {
              vx=vx.multiply(vx).mod(p);
              va=va.multiply(two).mod(phip);
              vb=vb.multiply(two).mod(phip);
          }
          else if(m.equals(one))
          {
              vx=vx.multiply(aq).mod(p);
              va=va.add(one).mod(phip);
          }
          else if(m.equals(two))
          {
              vx=vx.multiply(bq).mod(p);
              vb=vb.add(one).mod(phip);
          }
          return new xab(vx,va,vb);
      }

      @Override
      public BigInteger doInBackground()
      {
          // Pohlig-Hellman: solves for x modulo each prime power q^e of p-1 one base-q digit at a
          // time, then joins the residues with BigMath.CRT. Digits for q below 10000 come from a
          // brute-force search and larger ones from a Pollard rho walk.
          new BigInteger("1");
          BigInteger phin=n.subtract(BigInteger.ONE);
          // The group order is taken to be n-1, so a modulus failing the probable-prime test
          // returns -3.
          if(!n.isProbablePrime(100))
              return new BigInteger("-3");

          // Progress text is queued with publish before factoring and during each digit search.
          publish("Factoring: "+phin.toString());
          ArrayList<ArrayList<BigInteger>> facts=BigMath.factor(phin,false);
          ArrayList<BigInteger> primes=facts.get(0);
          ArrayList<BigInteger> comps=facts.get(1);
          // A composite part left in p-1 makes the prime-power split impossible, so -1 is
          // returned; a base that BigMath.isPrimRoot rejects returns -2.
          if(comps.size()>0)
              return BigInteger.ONE.negate();
          if(!BigMath.isPrimRoot(a,primes))
              return new BigInteger("-2");

          // Distinct primes of p-1 are collected with the seed-and-scan method and then sorted
          // ascending with the outer sort.
          ArrayList<BigInteger> nrprimes=new ArrayList<BigInteger>();
          nrprimes.add(primes.get(0));
          for(int i=0;i<primes.size();i++)
          {
              BigInteger nextpos=primes.get(i);
              boolean found=false;
              for(int j=0;j<nrprimes.size();j++)
              {
                  if(nextpos.equals(nrprimes.get(j)))
                      found=true;
              }
              if(!found)
                  nrprimes.add(nextpos);
          }
          sort(nrprimes);

          //Multiplicity of each distinct prime.
          ArrayList<BigInteger> primeExp=new ArrayList<BigInteger>();
          // Counts each distinct prime's occurrences in the factor list; for p = 13, p-1 = 12 =
          // 2*2*3 gives primes [2, 3] with exponents [2, 1].
          for(int i=0;i<nrprimes.size();i++)
          {
              int exp=0;
              BigInteger p=nrprimes.get(i);
              for(int j=0;j<primes.size();j++)
              {
                  if(p.equals(primes.get(j)))
                      exp++;
              }
              primeExp.add(new BigInteger(""+exp));
          }

          ArrayList<BigInteger> residues=new ArrayList<BigInteger>();
          ArrayList<BigInteger> moduli=new ArrayList<BigInteger>();
          for(int i=0;i<nrprimes.size();i++)
          {
              BigInteger solOnePrime=new BigInteger("0");
              BigInteger q=nrprimes.get(i);
              int exp=primeExp.get(i).intValue();
              // alphaq = a^((p-1)/q) has order q, so the base-q digit k of x satisfies alphaq^k ≡
              // betaj^((p-1)/q^(j+1)) (mod p).
              BigInteger alphaq=a.modPow(n.subtract(BigInteger.ONE).divide(q),n);
              // betaj starts as b and loses the contribution of each digit already found; preqk is
              // q^j, the place value of the current digit.
              BigInteger betaj=new BigInteger(b.toString());
              BigInteger qk=new BigInteger(q.toString());
              BigInteger preqk=new BigInteger("1");
              BigInteger phip=n.subtract(one);
              for(int j=0;j<exp;j++)
              {
                  BigInteger k=new BigInteger("0");
                  boolean done=false;
                  // qk is q^(j+1), so this power cancels the digits already found and leaves
                  // alphaq^k. Example p = 13, a = 2, b = 11 (x = 7), q = 2: alphaq = 2^6 ≡ 12, and
                  // j = 0 gives 11^6 ≡ 12, so the digit is 1.
                  BigInteger betajq=betaj.modPow(n.subtract(BigInteger.ONE).divide(qk),n);
                  if(q.compareTo(new BigInteger("10000"))>=0)
                  {
                      //Pollard rho for the digit.
                      BigInteger prd=new BigInteger("1");
                      BigInteger rx=new BigInteger("1");
                      // Both walks start at (1,0,0); x2i takes two steps for each step of xi, so
                      // equal x values reveal a cycle.
                      xab xi=new xab(new BigInteger("1"),new BigInteger("0"),new BigInteger("0"));
                      xab x2i=new xab(new BigInteger("1"),new BigInteger("0"),new BigInteger("0"));
                      BigInteger count=new BigInteger("1");
                      while(!done)
                      {
                          do
                          {
                              publish("Prime #"+(i+1)+"/"+nrprimes.size()+": "+q+"   Round: #"+(j+1)+"/"+exp
                                      +"   Iteration: "+count.toString());
                              xi=new_xab(xi,alphaq,betajq,n,phip);
                              x2i=new_xab(x2i,alphaq,betajq,n,phip);
                              x2i=new_xab(x2i,alphaq,betajq,n,phip);
                              if(isCancelled())
                              {
                                  done=true;
                                  return null;
                              }
                              count=count.add(one);
                          } while(!xi.getX().equals(x2i.getX()) && count.compareTo(n)<0);
                          if(count.compareTo(n)>=0)
                          {
                              done=true;
                              return new BigInteger("-4");
                          }
                          // A collision gives aq^(a1 + k*b1) ≡ aq^(a2 + k*b2), so k*(b1 - b2) ≡ a2
                          // - a1 (mod p-1); with no difference in b the equation says nothing
                          // about k and the walk simply continues.
                          BigInteger bdiff=xi.getB().subtract(x2i.getB()).mod(phip);
                          if(!bdiff.equals(zero) && !done)
                          {
                              BigInteger adiff=x2i.getA().subtract(xi.getA()).mod(phip);
                              // With g = gcd(bdiff, p-1), a solution exists only if g divides
                              // adiff; dividing all three values by g allows the inverse, giving
                              // one base solution rx modulo (p-1)/g.
                              prd=bdiff.gcd(phip);
                              if(adiff.mod(prd).equals(zero))
                              {
                                  BigInteger radiff=adiff.divide(prd);
                                  BigInteger rbdiff=bdiff.divide(prd);
                                  BigInteger rphip=phip.divide(prd);
                                  BigInteger rbdiffinv=rbdiff.modInverse(rphip);
                                  rx=rbdiffinv.multiply(radiff).mod(rphip);
                                  BigInteger solCount=new BigInteger("0");
                                  ArrayList<BigInteger> solSet=new ArrayList<BigInteger>();
                                  // The full congruence has g solutions rx + t*(p-1)/g for t = 0
                                  // .. g-1; each is checked with modPow and a match becomes the
                                  // digit.
                                  while(solCount.compareTo(prd)<0)
                                  {
                                      solSet.add(rx.add(rphip.multiply(solCount)));
                                      solCount=solCount.add(one);
                                  }
                                  // If no candidate matches, done stays false and the walk
                                  // continues from the current pair of points instead of
                                  // restarting.
                                  for(int ti=0;ti<solSet.size();ti++)
                                  {
                                      if(alphaq.modPow(solSet.get(ti),n).equals(betajq))
                                      {
                                          k=solSet.get(ti);
                                          done=true;
                                      }
                                  }
                              }
                          }
                      }
                  }
                  else
                  {
                      //Brute force search for the digit.
                      while(!done && k.compareTo(q)<0)
                      {
                          publish("Prime #"+(i+1)+"/"+nrprimes.size()+": "+q+"   Round: #"+(j+1)+"/"+exp
                                  +"   Exponent: "+k.toString());
                          BigInteger alphaqk=alphaq.modPow(k,n);
                          if(alphaqk.equals(betajq))
                              done=true;
                          else
                              k=k.add(BigInteger.ONE);
                          if(isCancelled())
                          {
                              done=true;
                              return null;
                          }
                      }
                  }
                  // Adds k*q^j to the residue for this prime, then removes a^(k*q^j) from betaj
                  // through a negative exponent, which modPow treats as a modular inverse; a is
                  // coprime to p here, having passed the primitive root check.
                  solOnePrime=solOnePrime.add(k.multiply(preqk));
                  // In the p = 13 example, j = 0 gives residue 1; betaj = 11 * 2^-1 ≡ 11*7 ≡ 12; j
                  // = 1 gives 12^3 ≡ 12, digit 1, residue 1 + 1*2 = 3 modulo 4.
                  betaj=betaj.multiply(a.modPow(k.negate().multiply(preqk),n));
                  preqk=preqk.multiply(q);
                  qk=qk.multiply(q);
                  if(isCancelled())
                      break;
              }
              // After the last round preqk is q^e, so the residue is x modulo q^e; the example
              // gives 3 mod 4 from q = 2 and 1 mod 3 from q = 3.
              residues.add(solOnePrime);
              moduli.add(preqk);
              if(isCancelled())
                  break;
          }
          // CRT joins the residues into x modulo p-1; for the example, 3 mod 4 and 1 mod 3 give 7,
          // and 2^7 = 128 ≡ 11 (mod 13). After a cancellation the loops break early, but done()
          // reports the abort, because get() throws.
          return BigMath.CRT(residues,moduli);
      }

      /**
       * Turns each negative return code into its message and prints any other value as the
       * logarithm.
       */
      @Override
      protected void done()
      {
          String outstr="";
          try
          {
              BigInteger x=get();
              if(x.equals(BigInteger.ONE.negate()))
                  outstr+="Phi(p) could not be factored completely. \n";
              else if(x.equals(new BigInteger("-2")))
                  outstr+="The value a is not a primitive root mod p. \n";
              else if(x.equals(new BigInteger("-3")))
                  outstr+="The value p is composite. \n";
              else if(x.equals(new BigInteger("-4")))
                  outstr+="Method failed. \n";
              else
                  outstr+=x.toString()+"\n";
              op.setText(outstr);
          }
          catch(CancellationException ce)
          {
              outstr="Calculation Aborted by the User\n";
              op.setText(outstr);
          }
          catch(Exception e)
          {
              outstr="Calculation Error \n";
              op.setText(outstr);
          }
          enableWindow();
      }
  }

  //   This is the constructor for the 'IntegerCalculator' form.
  //
  //   Parameters:
  //      "p" is the parent 'CryptTools' form.
  public IntegerCalculator(CryptTools p)
  {
    // parent must be assigned before the setup call, because setup reads parent.InputOuputFont for
    // every panel.
    parent = p;
    IntegerCalculatorSetup();
  }  //end IntegerCalculator constructor.


  //   Performs all initialization of the form.
    public void IntegerCalculatorSetup()
    {
      // Help page name read through the inherited QuickHelpPage field.
      QuickHelpPage = "IntegerCalculatorQH.html";
      // The frame does not close on its own; it registers itself as internal-frame listener so
      // internalFrameClosed can cancel running workers once it is closed.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      setResizable(true);
      setClosable(true);
      setMaximizable(true);
      setIconifiable(true);
      addInternalFrameListener(this);

      new JPanel();

      setFrameIcon(null);
      setTitle("Integer Calculator");

      //Main Panel
      JPanel MainPanel=new JPanel();
      // One row of three equal cells, one per input panel.
      MainPanel.setLayout(new GridLayout(1,3));


      InputPanel1 = new CryptInputPanel();
      InputPanel2 = new CryptInputPanel();
      InputPanel3 = new CryptInputPanel();
      OutputPanel = new CryptOutputPanel();

      InputPanel1.setTextFont(parent.InputOuputFont);
      // The three input panels hide their ChangeJtoI and RemoveDoubleCharacters controls, which
      // are not used by any calculation here.
      InputPanel1.setChangeJtoIVisible(false);
      InputPanel1.setRemoveDoubleCharactersVisible(false);
      
      InputPanel2.setTextFont(parent.InputOuputFont);
      InputPanel2.setChangeJtoIVisible(false);
      InputPanel2.setRemoveDoubleCharactersVisible(false);
      
      InputPanel3.setTextFont(parent.InputOuputFont);
      InputPanel3.setChangeJtoIVisible(false);
      InputPanel3.setRemoveDoubleCharactersVisible(false);
      
      OutputPanel.setTextFont(parent.InputOuputFont);

      MainPanel.add(InputPanel1);
      MainPanel.add(InputPanel2);
      MainPanel.add(InputPanel3);
      
      InputPanel1.setBorder(BorderFactory.createTitledBorder(" #1 "));
      InputPanel2.setBorder(BorderFactory.createTitledBorder(" #2 "));
      InputPanel3.setBorder(BorderFactory.createTitledBorder(" #3 "));      
      OutputPanel.setBorder(BorderFactory.createTitledBorder(" Result "));     
      
      // Must run before the content pane is filled, because it creates CalculationTools, which is
      // added at the top below.
      createCalculationMenu();

      //PARAMETERS
      JPanel ProcessPanel=new JPanel();
      ProcessPanel.setLayout(new GridLayout(14,1));

      JScrollPane OptionsPanel=new JScrollPane(ProcessPanel);

      JPanel OptionsPanel2=new JPanel();
      OptionsPanel2.setLayout(new BorderLayout());
      OptionsPanel2.add(OptionsPanel, BorderLayout.NORTH);


      //Main Section
      JPanel MainPanel2=new JPanel();
      // Two equal rows: the three inputs above, the result panel below.
      MainPanel2.setLayout(new GridLayout(2,1));
      MainPanel2.add(MainPanel);
      MainPanel2.add(OutputPanel);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add(MainPanel2, BorderLayout.CENTER);
      getContentPane().add(CalculationTools, BorderLayout.NORTH);

      // getSystemClipboard throws HeadlessException when no display is available, in which case
      // the field is set to null.
      try
      {
          clipboard=Toolkit.getDefaultToolkit().getSystemClipboard();
      }
      catch(HeadlessException hex)
      {
          clipboard=null;
      }

  }  //end IntegerCalculatorSetup


  //   This is called if there are any numeric errors.
  private void InvalidInputs()
  {
    // Shared failure path for the handlers' catch blocks: shows a warning through the parent and
    // clears the result panel.
    parent.Warning("There was a numeric error, please check your inputs.", "Numeric Error");
    OutputPanel.setText("");
  }  //end InvalidInputs


  //long standing major error during operation or terminate program button
  //will come through here so the program does not just terminate.
  @Override
  public void processMajorException(Throwable e)
  {
      // Forwards to the parent frame's handler.
      parent.processMajorException(e);
  }

  private String indexCalculusMenuTitle(String pb)
  {
      // Builds the index calculus menu label; pb "50" gives "... (Prime Base Size = 50)", and the
      // custom-size item passes "n".
      String ret="Index Calculus: Solve (#1)^x = #2 (mod #3) (Prime Base Size = "+pb+")";
      return ret;
  }

  private void createCalculationMenu()
  {
      // The menu bar holds the Calculate menu on the left and, after horizontal glue, the Abort
      // button pushed to the right edge.
      CalculationTools = new JMenuBar();
      CalculationTools.setOpaque(false);

      CalcMenu=new JMenu("Calculate ");
      CalcMenu.setIcon(new ImageIcon(cl.getResource("images/CalculatorImage.GIF")));
      CalcMenu.setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.LIGHT_GRAY));

      // setFocusable(false) keeps clicking Abort from taking keyboard focus away from the panels.
      AbortMenuItem=new JButton("Abort");
      AbortMenuItem.setIcon(new ImageIcon(cl.getResource("images/StopFilledXImage.GIF")));
      AbortMenuItem.setFocusable(false);
      AbortMenuItem.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onAbortAll(); } } );

      // Each menu item below gets an anonymous listener that calls one handler; panel-specific
      // items pass the panel and its label such as "#1".
      JMenuItem calc_add12=new JMenuItem("#1 + #2");
      calc_add12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onAdd(); } } );
      
      JMenuItem calc_sub12=new JMenuItem("#1 - #2");
      calc_sub12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSub(); } } );
      
      JMenuItem calc_mult12=new JMenuItem("#1 * #2");
      calc_mult12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onMult(); } } );
      
      JMenuItem calc_pow12=new JMenuItem("#1 ^ #2");
      calc_pow12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPow(); } } );
      
      JMenuItem calc_div12=new JMenuItem("#1 / #2");
      calc_div12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onDiv(); } } );
      
      JMenuItem calc_rem12=new JMenuItem("Rem(#1 / #2)");
      calc_rem12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onRem(); } } );
      
      JMenuItem calc_gcd12=new JMenuItem("GCD(#1, #2)");
      calc_gcd12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onGCD12(); } } );
      
      JMenuItem calc_gcd13=new JMenuItem("GCD(#1, #3)");
      calc_gcd13.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onGCD13(); } } );
      
      JMenuItem calc_gcd23=new JMenuItem("GCD(#2, #3)");
      calc_gcd23.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onGCD23(); } } );      
      
      JMenuItem calc_gcd123=new JMenuItem("GCD(#1, #2, #3)");
      calc_gcd123.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onGCD123(); } } );

      JMenuItem calc_gcdList1=new JMenuItem("GCD of List #1");
      calc_gcdList1.addActionListener(new ActionListener()
      {
          // The list items pass the panel itself, whose text is read as a comma-separated list.
          @Override
          public void actionPerformed(ActionEvent evt){ onGCDList(InputPanel1); } } );

      JMenuItem calc_gcdList2=new JMenuItem("GCD of List #2");
      calc_gcdList2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onGCDList(InputPanel2); } } );


      JMenuItem calc_gcdList3=new JMenuItem("GCD of List #3");
      calc_gcdList3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onGCDList(InputPanel3); } } );

      JMenuItem calc_1Mod3=new JMenuItem("#1 Mod(#3)");
      calc_1Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onMod13(); } } );
      
      JMenuItem calc_2Mod3=new JMenuItem("#2 Mod(#3)");
      calc_2Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onMod23(); } } );
      
      JMenuItem calc_add12Mod3=new JMenuItem("#1 + #2 Mod(#3)");
      calc_add12Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onAddMod(); } } );
      
      JMenuItem calc_sub12Mod3=new JMenuItem("#1 - #2 Mod(#3)");
      calc_sub12Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSubMod(); } } );
      
      JMenuItem calc_mult12Mod3=new JMenuItem("#1 * #2 Mod(#3)");
      calc_mult12Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onMultMod(); } } );
      
      JMenuItem calc_div12Mod3=new JMenuItem("#1 / #2 Mod(#3)");
      calc_div12Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onDivMod(); } } );
      
      JMenuItem calc_pow12Mod3=new JMenuItem("#1 ^ #2 Mod(#3)");
      calc_pow12Mod3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPowMod(); } } );
      
      JMenuItem calc_isprime1=new JMenuItem("Is #1 Prime");
      calc_isprime1.addActionListener(new ActionListener()
      {
          // The label string is passed along with the panel; the handlers shown here take it but
          // do not use it in their output, except onIsPrime, which puts it in its message.
          @Override
          public void actionPerformed(ActionEvent evt){ onIsPrime(InputPanel1,"#1"); } } );
      
      JMenuItem calc_isprime2=new JMenuItem("Is #2 Prime");
      calc_isprime2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onIsPrime(InputPanel2,"#2"); } } );

      JMenuItem calc_isprime3=new JMenuItem("Is #3 Prime");
      calc_isprime3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onIsPrime(InputPanel3,"#3"); } } );
      
      JMenuItem calc_sqrt1bd=new JMenuItem("Square Root of #1");
      calc_sqrt1bd.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSquareRootBD(InputPanel1,"#1"); } } );

      JMenuItem calc_sqrt2bd=new JMenuItem("Square Root of #2");
      calc_sqrt2bd.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSquareRootBD(InputPanel2,"#2"); } } );
      
      JMenuItem calc_sqrt3bd=new JMenuItem("Square Root of #3");
      calc_sqrt3bd.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSquareRootBD(InputPanel3,"#3"); } } );
      
      JMenuItem calc_sqrt1=new JMenuItem("Floor of Square Root of #1");
      calc_sqrt1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSquareRoot(InputPanel1,"#1"); } } );

      JMenuItem calc_sqrt2=new JMenuItem("Floor of Square Root of #2");
      calc_sqrt2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSquareRoot(InputPanel2,"#2"); } } );
      
      JMenuItem calc_sqrt3=new JMenuItem("Floor of Square Root of #3");
      calc_sqrt3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSquareRoot(InputPanel3,"#3"); } } );
      
      JMenuItem calc_nextprime1=new JMenuItem("Next Prime from #1");
      calc_nextprime1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onNextPrime(InputPanel1,"#1"); } } );
      
      JMenuItem calc_nextprime2=new JMenuItem("Next Prime from #2");
      calc_nextprime2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onNextPrime(InputPanel2,"#2"); } } );

      JMenuItem calc_nextprime3=new JMenuItem("Next Prime from #3");
      calc_nextprime3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onNextPrime(InputPanel3,"#3"); } } );
      
      JMenuItem calc_previousprime1=new JMenuItem("Previous Prime from #1");
      calc_previousprime1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPreviousPrime(InputPanel1,"#1"); } } );
      
      JMenuItem calc_previousprime2=new JMenuItem("Previous Prime from #2");
      calc_previousprime2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPreviousPrime(InputPanel2,"#2"); } } );

      JMenuItem calc_previousprime3=new JMenuItem("Previous Prime from #3");
      calc_previousprime3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPreviousPrime(InputPanel3,"#3"); } } );
      
      JMenuItem calc_semiprime12=new JMenuItem("Semiprime from #1 and #2");
      calc_semiprime12.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSemiPrime(InputPanel1,"#1",InputPanel2,"#2"); } } );
      
      JMenuItem calc_semiprime13=new JMenuItem("Semiprime from #1 and #3");
      calc_semiprime13.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSemiPrime(InputPanel1,"#1",InputPanel3,"#3"); } } );

      JMenuItem calc_semiprime23=new JMenuItem("Semiprime from #2 and #3");
      calc_semiprime23.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSemiPrime(InputPanel2,"#2",InputPanel3,"#3"); } } );      
      
      JMenuItem calc_Factorial1=new JMenuItem("#1 Factorial");
      calc_Factorial1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onFactorial(InputPanel1,"#1"); } } );
      
      JMenuItem calc_Factorial2=new JMenuItem("#2 Factorial");
      calc_Factorial2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onFactorial(InputPanel2,"#2"); } } );

      JMenuItem calc_Factorial3=new JMenuItem("#3 Factorial");
      calc_Factorial3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onFactorial(InputPanel3,"#3"); } } );

      JMenuItem calc_DoubleFactorial1=new JMenuItem("#1 Double Factorial");
      calc_DoubleFactorial1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onDoubleFactorial(InputPanel1,"#1"); } } );
      
      JMenuItem calc_DoubleFactorial2=new JMenuItem("#2 Double Factorial");
      calc_DoubleFactorial2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onDoubleFactorial(InputPanel2,"#2"); } } );

      JMenuItem calc_DoubleFactorial3=new JMenuItem("#3 Double Factorial");
      calc_DoubleFactorial3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onDoubleFactorial(InputPanel3,"#3"); } } );
      
      JMenuItem calc_PiN1=new JMenuItem("Number of Primes <= #1");
      calc_PiN1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPiN(InputPanel1,"#1"); } } );
      
      JMenuItem calc_PiN2=new JMenuItem("Number of Primes <= #2");
      calc_PiN2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPiN(InputPanel2,"#2"); } } );

      JMenuItem calc_PiN3=new JMenuItem("Number of Primes <= #3");
      calc_PiN3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPiN(InputPanel3,"#3"); } } );
      
      JMenuItem calc_PrimeN1=new JMenuItem("Nth Prime of #1");
      calc_PrimeN1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimeN(InputPanel1,"#1"); } } );
      
      JMenuItem calc_PrimeN2=new JMenuItem("Nth Prime of #2");
      calc_PrimeN2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimeN(InputPanel2,"#2"); } } );

      JMenuItem calc_PrimeN3=new JMenuItem("Nth Prime of #3");
      calc_PrimeN3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimeN(InputPanel3,"#3"); } } );
      
      JMenuItem calc_FactorN1=new JMenuItem("Factor #1");
      calc_FactorN1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onFactorN(InputPanel1,"#1"); } } );

      JMenuItem calc_FactorN2=new JMenuItem("Factor #2");
      calc_FactorN2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onFactorN(InputPanel2,"#2"); } } );

      JMenuItem calc_FactorN3=new JMenuItem("Factor #3");
      calc_FactorN3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onFactorN(InputPanel3,"#3"); } } );
      
      JMenuItem calc_PhiN1=new JMenuItem("Euler Totient of #1");
      calc_PhiN1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPhiN(InputPanel1,"#1"); } } );
      
      JMenuItem calc_PhiN2=new JMenuItem("Euler Totient of #2");
      calc_PhiN2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPhiN(InputPanel2,"#2"); } } );

      JMenuItem calc_PhiN3=new JMenuItem("Euler Totient of #3");
      calc_PhiN3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPhiN(InputPanel3,"#3"); } } );
      
      JMenuItem calc_PrimRootN1=new JMenuItem("Primitive Root mod #1");
      calc_PrimRootN1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimRootN(InputPanel1,"#1"); } } );
      
      JMenuItem calc_PrimRootN2=new JMenuItem("Primitive Root mod #2");
      calc_PrimRootN2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimRootN(InputPanel2,"#2"); } } );

      JMenuItem calc_PrimRootN3=new JMenuItem("Primitive Root mod #3");
      calc_PrimRootN3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimRootN(InputPanel3,"#3"); } } );
      
      JMenuItem calc_IsPrimRoot1M2=new JMenuItem("Is #1 a Primitive Root mod #2");
      calc_IsPrimRoot1M2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onIsPrimRoot(InputPanel1,"#1",InputPanel2,"#2"); } } );

      JMenuItem calc_IsPrimRoot2M3=new JMenuItem("Is #2 a Primitive Root mod #3");
      calc_IsPrimRoot2M3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onIsPrimRoot(InputPanel2,"#2",InputPanel3,"#3"); } } );

      JMenuItem calc_IsPrimRoot1M3=new JMenuItem("Is #1 a Primitive Root mod #3");
      calc_IsPrimRoot1M3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onIsPrimRoot(InputPanel1,"#1",InputPanel3,"#3"); } } );      
      
      JMenuItem calc_CRT12=new JMenuItem("List #1 mod List #2");
      calc_CRT12.addActionListener(new ActionListener()
      {
          // The first panel holds the residues and the second the moduli, both as comma-separated
          // lists of equal length.
          @Override
          public void actionPerformed(ActionEvent evt){ onCRT(InputPanel1,InputPanel2); } } );
      
      JMenuItem calc_CRT13=new JMenuItem("List #1 mod List #3");
      calc_CRT13.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onCRT(InputPanel1,InputPanel3); } } );
      
      JMenuItem calc_CRT23=new JMenuItem("List #2 mod List #3");
      calc_CRT23.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onCRT(InputPanel2,InputPanel3); } } );                  
 
      JMenuItem calc_Jacobi12=new JMenuItem("#1 over #2");
      calc_Jacobi12.addActionListener(new ActionListener()
      {
          // The first panel is the numerator and the second the denominator of the Jacobi symbol.
          @Override
          public void actionPerformed(ActionEvent evt){ onJacobi(InputPanel1,InputPanel2); } } );
      
      JMenuItem calc_Jacobi13=new JMenuItem("#1 over #3");
      calc_Jacobi13.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onJacobi(InputPanel1,InputPanel3); } } );
      
      JMenuItem calc_Jacobi23=new JMenuItem("#2 over #3");
      calc_Jacobi23.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onJacobi(InputPanel2,InputPanel3); } } );

      // Fixed prime-base sizes for index calculus; larger sizes find smooth values more often but
      // give a larger matrix.
      JMenuItem calc_DL50=new JMenuItem(indexCalculusMenuTitle("50"));
      calc_DL50.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(50); } } );

      JMenuItem calc_DL75=new JMenuItem(indexCalculusMenuTitle("75"));
      calc_DL75.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(75); } } );

      JMenuItem calc_DL100=new JMenuItem(indexCalculusMenuTitle("100"));
      calc_DL100.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(100); } } );

      JMenuItem calc_DL150=new JMenuItem(indexCalculusMenuTitle("150"));
      calc_DL150.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(150); } } );

      JMenuItem calc_DL200=new JMenuItem(indexCalculusMenuTitle("200"));
      calc_DL200.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(200); } } );

      JMenuItem calc_DL300=new JMenuItem(indexCalculusMenuTitle("300"));
      calc_DL300.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(300); } } );

      JMenuItem calc_DL400=new JMenuItem(indexCalculusMenuTitle("400"));
      calc_DL400.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(400); } } );

      JMenuItem calc_DL500=new JMenuItem(indexCalculusMenuTitle("500"));
      calc_DL500.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLog(500); } } );

      JMenuItem calc_DLn=new JMenuItem(indexCalculusMenuTitle("n")+"...");
      calc_DLn.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt)
          {
              // The prompt states the allowed range of 10 to 10,000; only an OK answer starts the
              // calculation, with the number read from the selection panel.
              NumberSelectionPanel nsp =new NumberSelectionPanel("Input the prime base size 10 <= n <= 10,000.", "Prime Base Size:  ",10,10000,100,75);                                
              int resp=JOptionPane.showConfirmDialog(thispanel,nsp,"Select Prime Base Size",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
              if (resp==JOptionPane.OK_OPTION)
              {
                  int size=nsp.getNum1();
                  onSolveDiscreteLog(size); 
              }
              
          } 
      } );
      
      // Solves the same equation as the index calculus items, using #1 as base, #2 as target and
      // #3 as modulus.
      JMenuItem calc_DLPHPR = new JMenuItem("Pohlig-Hellman/Pollard Rho: Solve (#1)^x = #2 (mod #3)");
      calc_DLPHPR.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onSolveDiscreteLogPHPR(); } } );      
            
      JMenuItem calc_Evaluate1=new JMenuItem("Evaluate #1");
      // Ctrl+1, Ctrl+2 and Ctrl+3 evaluate the formula in the matching panel.
      calc_Evaluate1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
      calc_Evaluate1.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onEvaluate(InputPanel1); } } );
      
      JMenuItem calc_Evaluate2=new JMenuItem("Evaluate #2");
      calc_Evaluate2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
      calc_Evaluate2.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onEvaluate(InputPanel2); } } );
  
      JMenuItem calc_Evaluate3=new JMenuItem("Evaluate #3");
      calc_Evaluate3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK));
      calc_Evaluate3.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onEvaluate(InputPanel3); } } );          

      JMenuItem test_MenuItem=new JMenuItem("Test Option");
      test_MenuItem.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent evt){ onPrimRootN(InputPanel1,"#1"); } } );
      
      //SUB MENUS.
      JMenu GCDMenu=new JMenu("GCD");
      GCDMenu.add(calc_gcd12);
      GCDMenu.add(calc_gcd13);
      GCDMenu.add(calc_gcd23);
      GCDMenu.addSeparator();
      GCDMenu.add(calc_gcd123);
      GCDMenu.addSeparator();
      GCDMenu.add(calc_gcdList1);
      GCDMenu.add(calc_gcdList2);
      GCDMenu.add(calc_gcdList3);
      
      JMenu PrimeMenu=new JMenu("Primes");
      PrimeMenu.add(calc_isprime1);
      PrimeMenu.add(calc_isprime2);
      PrimeMenu.add(calc_isprime3);
      PrimeMenu.addSeparator();
      PrimeMenu.add(calc_nextprime1);
      PrimeMenu.add(calc_nextprime2);
      PrimeMenu.add(calc_nextprime3);
      PrimeMenu.addSeparator();
      PrimeMenu.add(calc_previousprime1);
      PrimeMenu.add(calc_previousprime2);
      PrimeMenu.add(calc_previousprime3);
      PrimeMenu.addSeparator();
      PrimeMenu.add(calc_semiprime12);
      PrimeMenu.add(calc_semiprime13);
      PrimeMenu.add(calc_semiprime23);
      PrimeMenu.addSeparator();
      PrimeMenu.add(calc_PiN1);
      PrimeMenu.add(calc_PiN2);
      PrimeMenu.add(calc_PiN3);
      PrimeMenu.addSeparator();
      PrimeMenu.add(calc_PrimeN1);
      PrimeMenu.add(calc_PrimeN2);
      PrimeMenu.add(calc_PrimeN3);
      
      JMenu CRTMenu=new JMenu("Chinese Remainder Theorem");
      CRTMenu.add(calc_CRT12);
      CRTMenu.add(calc_CRT13);
      CRTMenu.add(calc_CRT23);
      
      JMenu JacobiMenu=new JMenu("Jacobi Symbol");
      JacobiMenu.add(calc_Jacobi12);
      JacobiMenu.add(calc_Jacobi13);
      JacobiMenu.add(calc_Jacobi23);
      
      JMenu FactorMenu=new JMenu("Factor");
      FactorMenu.add(calc_FactorN1);
      FactorMenu.add(calc_FactorN2);      
      FactorMenu.add(calc_FactorN3);
      
      JMenu SqrtMenu=new JMenu("Square Root");
      SqrtMenu.add(calc_sqrt1bd);
      SqrtMenu.add(calc_sqrt2bd);
      SqrtMenu.add(calc_sqrt3bd);
      SqrtMenu.addSeparator();
      SqrtMenu.add(calc_sqrt1);
      SqrtMenu.add(calc_sqrt2);
      SqrtMenu.add(calc_sqrt3);
      
      // The Pohlig-Hellman item comes first, then the fixed prime-base sizes, then the custom-size
      // entry.
      JMenu DiscreteLogMenu=new JMenu("Discrete Logarithm");
      DiscreteLogMenu.add(calc_DLPHPR);
      DiscreteLogMenu.addSeparator();      
      DiscreteLogMenu.add(calc_DL50);
      DiscreteLogMenu.add(calc_DL75);
      DiscreteLogMenu.add(calc_DL100);
      DiscreteLogMenu.add(calc_DL150);
      DiscreteLogMenu.add(calc_DL200);
      DiscreteLogMenu.add(calc_DL300);
      DiscreteLogMenu.add(calc_DL400);
      DiscreteLogMenu.add(calc_DL500);
      DiscreteLogMenu.addSeparator();
      DiscreteLogMenu.add(calc_DLn);
      
      JMenu TotientMenu=new JMenu("Euler Totient");
      TotientMenu.add(calc_PhiN1);
      TotientMenu.add(calc_PhiN2);
      TotientMenu.add(calc_PhiN3);
      
      JMenu PrimRootMenu=new JMenu("Primitive Root");
      PrimRootMenu.add(calc_PrimRootN1);
      PrimRootMenu.add(calc_PrimRootN2);      
      PrimRootMenu.add(calc_PrimRootN3);
      PrimRootMenu.addSeparator();
      PrimRootMenu.add(calc_IsPrimRoot1M2);
      PrimRootMenu.add(calc_IsPrimRoot2M3);              
      PrimRootMenu.add(calc_IsPrimRoot1M3);
      
      JMenu FactorialMenu=new JMenu("Factorial");
      FactorialMenu.add(calc_Factorial1);
      FactorialMenu.add(calc_Factorial2);      
      FactorialMenu.add(calc_Factorial3);
      FactorialMenu.addSeparator();
      FactorialMenu.add(calc_DoubleFactorial1);
      FactorialMenu.add(calc_DoubleFactorial2);      
      FactorialMenu.add(calc_DoubleFactorial3);
      
      JMenu EvaluateMenu=new JMenu("Evaluate");
      EvaluateMenu.add(calc_Evaluate1);
      EvaluateMenu.add(calc_Evaluate2);      
      EvaluateMenu.add(calc_Evaluate3);
      
      JMenu ArithmeticMenu=new JMenu("Arithmetic");
      ArithmeticMenu.add(calc_add12);
      ArithmeticMenu.add(calc_sub12);
      ArithmeticMenu.add(calc_mult12);
      ArithmeticMenu.add(calc_pow12);
      ArithmeticMenu.add(calc_div12);
      ArithmeticMenu.addSeparator();
      ArithmeticMenu.add(calc_rem12);     
      
      JMenu ModularArithmeticMenu=new JMenu("Modular Arithmetic");
      ModularArithmeticMenu.add(calc_add12Mod3);
      ModularArithmeticMenu.add(calc_sub12Mod3);
      ModularArithmeticMenu.add(calc_mult12Mod3);
      ModularArithmeticMenu.add(calc_div12Mod3);
      ModularArithmeticMenu.add(calc_pow12Mod3);
      ModularArithmeticMenu.addSeparator();
      ModularArithmeticMenu.add(calc_1Mod3);      
      ModularArithmeticMenu.add(calc_2Mod3);
      
      //MENU ADDED TO MAIN MENU.
      CalcMenu.add(ArithmeticMenu);
      CalcMenu.add(ModularArithmeticMenu);
      CalcMenu.add(GCDMenu);
      CalcMenu.add(FactorialMenu);
      CalcMenu.add(SqrtMenu);
      CalcMenu.add(CRTMenu);
      CalcMenu.add(JacobiMenu);
      CalcMenu.add(PrimeMenu);
      CalcMenu.add(TotientMenu);
      CalcMenu.add(PrimRootMenu);
      CalcMenu.add(FactorMenu);
      CalcMenu.add(DiscreteLogMenu);
      CalcMenu.addSeparator();
      CalcMenu.add(EvaluateMenu);
      
      // The glue between the menu and the button pushes Abort to the right edge of the bar.
      CalculationTools.add(CalcMenu);
      CalculationTools.add(Box.createHorizontalGlue());
      CalculationTools.add(AbortMenuItem);
      
      // Starts disabled, matching the idle state that windowEnabled(true) sets.
      AbortMenuItem.setEnabled(false);
  }    
    
    
    
  /**
   * Shows a warning naming the input and returns zero, so a bad entry is calculated as 0 instead
   * of ending the operation; onMult uses this form.
   */
  private BigInteger makeBigInt(String s, String mes)
  {
      try
      {
          return new BigInteger(s);
      }
      catch(Exception e)
      {
          JOptionPane.showMessageDialog(this,"Invalid numeric input for "+ mes +".  The number will be converted to 0.", "Input is Not an Integer", JOptionPane.WARNING_MESSAGE);
          return BigInteger.ZERO;
      }
  }

  /**
   * Same conversion with no message: unparseable text silently becomes zero.
   */
  private BigInteger makeBigInt_InvalidConvertToZero(String s)
  {
      try
      {
          return new BigInteger(s);
      }
      catch(Exception e)
      {
          return BigInteger.ZERO;
      }
  }

  /**
   * Turns a parse failure into SyntaxErrorException, which is unchecked since no throws clause is
   * declared; the handlers' catch blocks then call InvalidInputs.
   */
  private BigInteger makeBigInt(String s)
  {
      try
      {
          return new BigInteger(s);
      }
      catch(Exception e)
      {
          throw (new SyntaxErrorException());
      }
  }

  //####################
  //#                  #
  //#  METHOD CALLERS  #
  //#  Exception       #
  //#  Converter       #
  //#  Methods         #
  //#                  #
  //####################

  private void onAdd()
  {
      try
      {
          // Unparseable input leads to InvalidInputs through the exception from makeBigInt.
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          OutputPanel.setText(num1.add(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onSub()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          OutputPanel.setText(num1.subtract(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onMult()
  {
      try
      {
          // Uses the warning form of makeBigInt, so unparseable input is multiplied as 0 after a
          // dialog rather than rejected.
          BigInteger num1=makeBigInt(InputPanel1.getText().trim(),"#1");
          BigInteger num2=makeBigInt(InputPanel2.getText().trim(),"#2");
          OutputPanel.setText(num1.multiply(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onPow()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          // The warning form is safe here because the literal always parses; exponents above
          // Integer.MAX_VALUE are rejected because BigInteger.pow takes an int.
          BigInteger maxint=makeBigInt("2147483647","");
          if (num2.compareTo(maxint)>0)
          {
              parent.Warning("The power must be less than or equal to 2147483647", "Power Too Large");
              return;
          }
          int pownum=num2.intValue();
          boolean oktogo=false;
          // Estimates output size as (base digits + 1) * |power|, computed in double so the
          // product cannot overflow int; base "12345" with power 2000 gives 6*2000 = 12000, above
          // 10000, so the user must confirm.
          int baselen=InputPanel1.getText().trim().length()+1;
          if ((1.0*baselen*Math.abs(pownum))>10000)
          {
              int ans = JOptionPane.showConfirmDialog(this,"The output of this operation may be very large and there is the \npossibility that this operation will lock up the program.\nDo you wish to continue with this operation?","Operation May be Lengthy",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
              if (ans==JOptionPane.YES_OPTION)
                  oktogo=true;
          }
          else
              oktogo=true;
          
          if (oktogo==true)
          {
              // Negative powers are refused here because BigInteger.pow throws for them.
              if (pownum>=0)
              {
                  powerThread = new BigIntegerPower(num1,pownum,OutputPanel);               
                  powerThread.execute();
                  // done() is posted to the event thread, which is running this handler, so it
                  // cannot run before these lines; writing "Working..." after execute cannot
                  // overwrite the result.
                  disableWindow();
                  OutputPanel.setText("Working...");                  
              }
              else
              {
                  parent.Warning("The power must be a nonnegative integer.", "Invalid Power");
                  OutputPanel.setText("");
              }
          }
          else
              OutputPanel.setText("");
                
          
      }
      catch (Exception e)
      {
          InvalidInputs();
      }

  }

  private void onDiv()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          // BigInteger.divide truncates toward zero: -7 / 2 gives -3, and a zero divisor throws
          // ArithmeticException, which ends in InvalidInputs.
          OutputPanel.setText(num1.divide(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }

  }

  private void onRem()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          // remainder takes the sign of the dividend: -7 rem 3 gives -1, unlike the Mod items,
          // where -7 mod 3 gives 2.
          OutputPanel.setText(num1.remainder(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }

  }

  private void onGCD12()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          // gcd is never negative and gcd(0, 0) is 0; the other GCD handlers differ only in which
          // panels they read.
          OutputPanel.setText(num1.gcd(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onGCD13()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel3.getText().trim());
          OutputPanel.setText(num1.gcd(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onGCD23()
  {
      try 
      {
          BigInteger num1=makeBigInt(InputPanel2.getText().trim());
          BigInteger num2=makeBigInt(InputPanel3.getText().trim());
          OutputPanel.setText(num1.gcd(num2)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onGCD123()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          // The gcd of three values is folded pairwise: gcd(gcd(#1, #2), #3).
          BigInteger g=num1.gcd(num2);
          g=g.gcd(num3);
          OutputPanel.setText(g+"");          
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onGCDList(CryptInputPanel imp1)
  {
      try
      {
          String strList1=imp1.getText().trim();
          ArrayList<BigInteger> aList=new ArrayList<BigInteger>();
          // Splits on commas and trims each part, so "12, 18, 30" yields [12, 18, 30] and prints
          // 6; an empty panel splits into one empty part, whose parse fails and leads to
          // InvalidInputs.
          String [] split1=strList1.split(",");
          for(int i=0;i<split1.length;i++)
          {
              aList.add(new BigInteger((split1[i]).trim()));
          }

          if(aList.size()==0)
          {
              OutputPanel.setText("");
              return;
          }          
          // Folds gcd across the list starting from its first element; a one-element list prints
          // that element itself, sign included.
          BigInteger g=aList.get(0);
          for (int i=1;i<aList.size();i++)
          {
              g=g.gcd(aList.get(i));
          }
          OutputPanel.setText(g+"");
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }
            
  private void onMod13()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          // mod always returns a value in [0, modulus); a zero or negative modulus throws
          // ArithmeticException, which ends in InvalidInputs.
          OutputPanel.setText(num1.mod(num3)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onMod23()
  {
      try
      {
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          OutputPanel.setText(num2.mod(num3)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onAddMod()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          // The sum, difference and product handlers below compute the plain result first and
          // reduce it once at the end, which gives the same value as reducing each step.
          OutputPanel.setText(num1.add(num2).mod(num3)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onSubMod()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          OutputPanel.setText(num1.subtract(num2).mod(num3)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onMultMod()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          OutputPanel.setText(num1.multiply(num2).mod(num3)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onDivMod()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          // Division means multiplying by the inverse of #2, which exists only when gcd(#2, #3) =
          // 1. Example 3 / 4 mod 7: 4^-1 ≡ 2 because 8 ≡ 1, so the result is 6.
          if(num2.gcd(num3).compareTo(BigInteger.ONE)==0)
          {
              OutputPanel.setText(num1.multiply(num2.modInverse(num3)).mod(num3)+"");
          }
          else
          {
              parent.Warning("Input #2 is not invertible modulo #3.", "Numeric Error");
              OutputPanel.setText("");
          }
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onPowMod()
  {
      try
      {
          BigInteger num1=makeBigInt(InputPanel1.getText().trim());
          BigInteger num2=makeBigInt(InputPanel2.getText().trim());
          BigInteger num3=makeBigInt(InputPanel3.getText().trim());
          // A negative exponent makes modPow use the inverse of #1, and throws ArithmeticException
          // if none exists; a modulus below 1 also throws, and both cases end in InvalidInputs.
          OutputPanel.setText(num1.modPow(num2,num3)+"");
      }
      catch (Exception e)
      {
          InvalidInputs();
      }
  }

  private void onCRT(CryptInputPanel imp1, CryptInputPanel imp2)
  {
      try
      {
        // Parses the residue list and the modulus list, each comma-separated; any unparseable
        // entry leads to InvalidInputs.
        String strList1=imp1.getText().trim();
        String strList2=imp2.getText().trim();
        ArrayList<BigInteger> aList=new ArrayList<BigInteger>();
        ArrayList<BigInteger> mList=new ArrayList<BigInteger>();
        String [] split1=strList1.split(",");
        String [] split2=strList2.split(",");
        for(int i=0;i<split1.length;i++)
        {
            aList.add(new BigInteger((split1[i]).trim()));
        }
        for(int i=0;i<split2.length;i++)
        {
            mList.add(new BigInteger((split2[i]).trim()));
        }
          // Lists of unequal length cannot be paired and end in InvalidInputs.
          if(aList.size()!=mList.size())
          {
              throw new SyntaxErrorException();
          }
          boolean relprime=true;
          // Every pair of moduli is tested, so a common factor between any two of them rejects the
          // input.
          for (int i=0;i<mList.size()-1;i++)
          {
              for(int j=i+1;j<mList.size();j++)
              {
                  if(!(mList.get(i).gcd(mList.get(j)).equals(BigInteger.ONE)))
                  {
                      relprime=false;
                  }
              }
          }
          if(!relprime)
          {
              throw new SyntaxErrorException();
          }
          // Standard construction with M = product of the moduli, z_i = M / m_i and y_i = z_i^-1
          // mod m_i, the exponent -1 making modPow return the inverse.
          BigInteger newModulus=new BigInteger("1");
          for (int i=0;i<mList.size();i++)
          {
              newModulus=newModulus.multiply(mList.get(i));
          }
          ArrayList<BigInteger> zList=new ArrayList<BigInteger>();
          ArrayList<BigInteger> yList=new ArrayList<BigInteger>();
          for (int i=0;i<mList.size();i++)
          {
              zList.add(newModulus.divide(mList.get(i)));
          }

          for (int i=0;i<mList.size();i++)
          {
              yList.add(zList.get(i).modPow(BigInteger.ONE.negate(), mList.get(i)));
          }

          BigInteger result=new BigInteger("0");
          // Sums a_i * y_i * z_i modulo M. Example residues [2, 3] and moduli [3, 5]: M = 15, z =
          // [5, 3], y = [2, 2], sum 20 + 18 = 38 ≡ 8, printed as "8 mod 15".
          for (int i=0;i<mList.size();i++)
          {
              result=result.add(aList.get(i).multiply(yList.get(i).multiply(zList.get(i)))).mod(newModulus);
          }
          OutputPanel.setText(result+" mod "+newModulus);
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }


  private void onJacobi(CryptInputPanel imp1,CryptInputPanel imp2)
  {
      try
      {
          int mult=1;
          BigInteger result=new BigInteger("0");
          BigInteger zero=new BigInteger("0");
          BigInteger one=new BigInteger("1");
          BigInteger two=new BigInteger("2");
          BigInteger three=new BigInteger("3");
          BigInteger four=new BigInteger("4");
          BigInteger five=new BigInteger("5");
          BigInteger eight=new BigInteger("8");

          BigInteger num1=makeBigInt(imp1.getText().trim());
          BigInteger num2=makeBigInt(imp2.getText().trim());
          // The denominator must be odd and positive; even or negative values are sent to
          // InvalidInputs through the exception.
          if ((num2.mod(two).equals(zero))||(num2.compareTo(zero)<0))
          {
              throw(new SyntaxErrorException());
          }
          // When the two values share a factor the reduction is skipped and result stays 0, the
          // value of the symbol in that case.
          if(num1.gcd(num2).equals(one))
          {
              boolean done=false;
              BigInteger temp;
              // A negative numerator is made positive with the factor (-1/n), which is -1 exactly
              // when (n-1)/2 is odd.
              if (num1.compareTo(zero)<0)
              {
                  num1=num1.negate();
                  BigInteger testexp=(num2.subtract(one)).divide(two);
                  if (testexp.mod(two).equals(one))
                  {
                      mult*=-1;
                  }
              }
              while(!done)
              {
                  // A numerator or denominator of 1 ends the reduction: the symbol is then 1.
                  if (num1.equals(one)||num2.equals(one))
                  {
                      result=one;
                      done=true;
                  }
                  // For a prime denominator Euler's criterion finishes the work: num1^((p-1)/2)
                  // mod p is 1 or p-1, and p-1 flips the sign and leaves result at 1.
                  if(num2.isProbablePrime(100))
                  {
                      done=true;
                      result=num1.modPow((num2.subtract(one)).divide(two),num2);
                      if (!result.equals(one))
                      {
                          mult*=-1;
                          result=one;
                      }
                  }

                  // A numerator larger than the denominator is replaced by its remainder, which
                  // does not change the symbol.
                  if(num1.compareTo(num2)>0 && (!done))
                  {
                      num1=num1.mod(num2);
                  }
                  
                  // Each factor 2 removed from the numerator contributes (2/n), which is -1 when n
                  // ≡ 3 or 5 (mod 8). Example (2/15): 2 becomes 1 and 15 ≡ 7, so the result is 1.
                  while(((num1.mod(two)).equals(zero))&&(!done))
                  {
                      num1=num1.divide(two);
                      if(((num2.mod(eight)).equals(three))||((num2.mod(eight)).equals(five)))
                      {
                          mult*=-1;
                      }
                      if(num1.equals(one))
                      {
                          result=one;
                          done=true;
                      }
                  }
                  if(!done)
                  {
                      // Quadratic reciprocity: swapping the two odd values flips the sign only
                      // when both are 3 mod 4. Example (7/15): both are 3 mod 4, so the sign
                      // flips, then (15/7) is 1 by Euler's criterion, giving -1.
                      if(((num1.mod(four)).equals(three))&&((num2.mod(four)).equals(three)))
                      {
                          mult*=-1;
                      }
                      temp=num1;
                      num1=num2;
                      num2=temp;
                  }
                  
              }
          }
          if (mult==-1)
          {
              result=result.negate();
          }
          OutputPanel.setText(""+result);
      }
      catch(Exception ex)
      {
            InvalidInputs();
      }
  }


  private void onNextPrime(CryptInputPanel imp, String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          // nextProbablePrime gives the first probable prime strictly above the input, so 13 gives
          // 17; a negative input throws and ends in InvalidInputs.
          OutputPanel.setText(""+num1.nextProbablePrime());
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onSemiPrime(CryptInputPanel imp1,String message1,CryptInputPanel imp2,String message2)
  {
      try
      {
          BigInteger num1=makeBigInt(imp1.getText().trim());
          BigInteger num2=makeBigInt(imp2.getText().trim());
          // Multiplies the next prime above each input; 10 and 20 give 11 * 23 = 253.
          BigInteger result=num1.nextProbablePrime().multiply(num2.nextProbablePrime());
          OutputPanel.setText(""+result);
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onPreviousPrime(CryptInputPanel imp, String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          BigInteger two=new BigInteger("2");
          // No prime lies below 2, so inputs of 2 or less only get a message.
          if(num1.compareTo(two)<=0)
          {
              OutputPanel.setText("Number was less then 3, no previous prime.");
              return;
          }
          // The start is moved to the nearest odd value below the input so the loop can step by 2;
          // 3 is handled apart because stepping from it would skip the prime 2.
          if(num1.mod(two).equals(BigInteger.ZERO))
          {
              num1=num1.subtract(BigInteger.ONE);
          }
          else if(num1.equals(new BigInteger("3")))
          {
              num1=two;
          }
          else
          {
              num1=num1.subtract(two);
          }
          
          // Steps down through odd values until one passes the probable-prime test; 10 gives 9,
          // which fails, then 7.
          while(!num1.isProbablePrime(100))
          {
              num1=num1.subtract(two);
          }
          OutputPanel.setText(num1.toString());
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }


  private void onIsPrime(CryptInputPanel imp, String message)
  {
    try
    {
      BigInteger num1=makeBigInt(imp.getText().trim());
      // A value is reported prime when the next probable prime above n-1 is n itself: 7 gives 6
      // then 7, which matches, and 9 gives 8 then 11, which does not. Inputs of 0 or below make
      // nextProbablePrime throw and end in InvalidInputs.
      BigInteger num1mo=num1.subtract(BigInteger.ONE);
      BigInteger np=num1mo.nextProbablePrime();
      String outmessage="";
      if(np.compareTo(num1)==0)
          outmessage="The input "+message+" is probably prime.";
      else
          outmessage="The input "+message+" is composite.";
      OutputPanel.setText(outmessage);
    }
    catch(Exception ex)
    {
        InvalidInputs();
    }
  }

  private void onSquareRoot(CryptInputPanel imp, String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          // Negative inputs are rejected before BigMath.sqrt is called; the menu labels this
          // integer version as the floor of the root.
          if(num1.compareTo(BigInteger.ZERO)<0)
          {
              throw (new SyntaxErrorException());
          }
          OutputPanel.setText(BigMath.sqrt(num1).toString());
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onSquareRootBD(CryptInputPanel imp, String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          if(num1.compareTo(BigInteger.ZERO)<0)
          {
              throw (new SyntaxErrorException());
          }
          // Same check, but the value is passed as a BigDecimal, so the result printed is the
          // decimal form returned by BigMath.sqrt.
          OutputPanel.setText(BigMath.sqrt(new BigDecimal(num1)).toString());
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onFactorial(CryptInputPanel imp, String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          BigInteger maxInt=new BigInteger("2147483647");
          boolean oktogo=false;
          if(num1.compareTo(maxInt)<0)
          {
              int fact=num1.intValue();
              // Values above 10000 ask for confirmation before the worker starts; declining only
              // clears the output.
              if(fact>10000)
              {
                  int ans = JOptionPane.showConfirmDialog(this,"The output of this operation may be very large and there is the \npossibility that this operation will lock up the program.\nDo you wish to continue with this operation?","Operation May be Lengthy",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                  if (ans==JOptionPane.YES_OPTION)
                      oktogo=true;                  
              }
              else
                  oktogo=true;

              if(oktogo==true)
              {
                  // The window is locked only after the worker starts, and its done() unlocks it
                  // again.
                  factorialThread = new BigIntegerFactorial(fact,OutputPanel);
                  factorialThread.execute();
                  disableWindow();
                  OutputPanel.setText("Working...");                     
              }
              else
                  OutputPanel.setText("");
          }
          else
          {
              parent.Warning("The number must be less than or equal to 2147483647", "Number Too Large");
              OutputPanel.setText("");
          }
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onDoubleFactorial(CryptInputPanel imp, String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          BigInteger maxInt=new BigInteger("2147483647");
          boolean oktogo=false;
          if(num1.compareTo(maxInt)<0)
          {
              int fact=num1.intValue();
              // Same size rule and confirmation as onFactorial, but starting the double factorial
              // worker.
              if(fact>10000)
              {
                  int ans = JOptionPane.showConfirmDialog(this,"The output of this operation may be very large and there is the \npossibility that this operation will lock up the program.\nDo you wish to continue with this operation?","Operation May be Lengthy",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
                  if (ans==JOptionPane.YES_OPTION)
                      oktogo=true;                  
              }
              else
                  oktogo=true;

              if(oktogo==true)
              {
                  doubleFactorialThread = new BigIntegerDoubleFactorial(fact,OutputPanel);
                  doubleFactorialThread.execute();
                  disableWindow();
                  OutputPanel.setText("Working...");                     
              }
              else
                  OutputPanel.setText("");
          }
          else
          {
              parent.Warning("The number must be less than or equal to 2147483647", "Number Too Large");
              OutputPanel.setText("");
          }
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onPiN(CryptInputPanel imp,String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          BigInteger maxInt=new BigInteger("2000000000");
          // The limit keeps the value within int range, which BigIntegerPiN relies on when it
          // calls intValue.
          if(num1.compareTo(maxInt)<=0)
          {
              PinThread = new BigIntegerPiN(num1,OutputPanel);
              PinThread.execute();
              disableWindow();
              OutputPanel.setText("Working...");
          }
          else
          {
              parent.Warning("The number must be less than or equal to "+maxInt, "Number Too Large");
              OutputPanel.setText("");
          }
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onPrimeN(CryptInputPanel imp,String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          BigInteger maxInt=new BigInteger("100000000");
          // Values must lie between 1 and 100,000,000 before BigIntegerPrimeN starts; values
          // outside give a warning and an empty output.
          if(num1.compareTo(BigInteger.ZERO)<=0)
          {
              parent.Warning("The number must be greater than or equal to 1.", "Number Too Small");
              OutputPanel.setText("");
          }
          else if(num1.compareTo(maxInt)<=0)
          {
              PrimeThread = new BigIntegerPrimeN(num1,OutputPanel);
              PrimeThread.execute();
              disableWindow();
              OutputPanel.setText("Working...");
          }
          else
          {
              parent.Warning("The number must be less than or equal to "+maxInt, "Number Too Large");
              OutputPanel.setText("");
          }
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onFactorN(CryptInputPanel imp,String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          // No size limit is checked here; the time taken depends on BigMath.factor, and Abort
          // stays available while the worker runs.
          factorThread = new BigIntegerFactor(num1,OutputPanel);
          factorThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }

  }

  private void onPhiN(CryptInputPanel imp,String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          phiThread = new BigIntegerPhi(num1,OutputPanel);
          phiThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");          
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
      
  }

  private void onPrimRootN(CryptInputPanel imp,String message)
  {
      try
      {
          BigInteger num1=makeBigInt(imp.getText().trim());
          // The panel value is taken as the modulus; the worker reports non-prime values and
          // moduli whose p-1 cannot be fully factored.
          primrootThread = new BigIntegerPrimRoot(num1,OutputPanel);
          primrootThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onIsPrimRoot(CryptInputPanel imp1,String message1,CryptInputPanel imp2,String message2)
  {
      try
      {
          BigInteger num1=makeBigInt(imp1.getText().trim());
          BigInteger num2=makeBigInt(imp2.getText().trim());
          // The first panel is the candidate root and the second the modulus, stored in that order
          // by the worker constructor.
          isprimrootThread = new BigIntegerIsPrimRoot(num1,num2,OutputPanel);
          isprimrootThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");          
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }


  private void onSolveDiscreteLog(int pb)
  {
      try
      {
          BigInteger a=makeBigInt(InputPanel1.getText().trim());
          BigInteger b=makeBigInt(InputPanel2.getText().trim());
          BigInteger p=makeBigInt(InputPanel3.getText().trim());                    
          // A zero base, target or modulus is refused before any worker starts.
          if(a.equals(BigInteger.ZERO) || b.equals(BigInteger.ZERO) || p.equals(BigInteger.ZERO))
          {
              InvalidInputs();
              return;
          }
          
          // #1 is the base, #2 the target and #3 the modulus; the worker reduces base and target
          // modulo the modulus.
          discreteLogThread = new ComputeDL(a,b,p,pb,OutputPanel);
          discreteLogThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onSolveDiscreteLogPHPR()
  {
      try
      {
          BigInteger a=makeBigInt(InputPanel1.getText().trim());
          BigInteger b=makeBigInt(InputPanel2.getText().trim());
          BigInteger p=makeBigInt(InputPanel3.getText().trim());
          
          // Same zero check as the index calculus handler, since zero values make the equation
          // meaningless.
          if(a.equals(BigInteger.ZERO) || b.equals(BigInteger.ZERO) || p.equals(BigInteger.ZERO))
          {
              InvalidInputs();
              return;
          }
          
          discreteLogPHPRThread = new ComputeDLPHPR(a,b,p,OutputPanel);
          discreteLogPHPRThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

  private void onEvaluate(CryptInputPanel imp)
  {
      try
      {          
          // The untrimmed text is passed on, so whitespace is left to the formula parser.
          evaluateThread = new BigIntegerEvaluate(imp.getText(),OutputPanel);
          evaluateThread.execute();
          disableWindow();
          OutputPanel.setText("Working...");
      }
      catch(Exception ex)
      {
          InvalidInputs();
      }
  }

    
  /**
   * Single switch for the busy state: the menu and all four panels follow b and Abort takes the
   * opposite value, so enableWindow and disableWindow must be called in pairs around each worker.
   */
  public void windowEnabled(boolean b)
  {
      CalcMenu.setEnabled(b);      
      InputPanel1.panelEnabled(b);
      InputPanel2.panelEnabled(b);
      InputPanel3.panelEnabled(b);
      OutputPanel.panelEnabled(b);      
      AbortMenuItem.setEnabled(!b); 
  }
    
  public void enableWindow()
  {
      windowEnabled(true);
  }

  public void disableWindow()
  {
      windowEnabled(false);
  }

  /**
   * Requests cancellation of every worker still referenced; cancelling one that has already
   * finished has no effect, and each cancelled worker's done() then re-enables the window.
   */
  public void onAbortAll()
  {
      if (factorialThread!=null)
          factorialThread.cancel(true);
      if (doubleFactorialThread!=null)
          doubleFactorialThread.cancel(true);
      if (powerThread!=null)
          powerThread.cancel(true);
      if (PinThread!=null)
          PinThread.cancel(true);
      if (PrimeThread!=null)
          PrimeThread.cancel(true);
      if (factorThread!=null)
          factorThread.cancel(true);
      if (phiThread!=null)
          phiThread.cancel(true);
      if (primrootThread!=null)
          primrootThread.cancel(true);
      if (isprimrootThread!=null)
          isprimrootThread.cancel(true);
      if (evaluateThread!=null)
          evaluateThread.cancel(true);
      if (discreteLogThread!=null)
          discreteLogThread.cancel(true);
      if (discreteLogPHPRThread!=null)
          discreteLogPHPRThread.cancel(true);          
  }
   
  /**
   * Chains to the inherited handler and then requests cancellation of any running workers once the
   * frame has closed.
   */
  @Override
  public void internalFrameClosed(InternalFrameEvent e)
  {
    super.internalFrameClosed(e);
    onAbortAll();
  }     

    

  //SELECTION SORT WILL SORT ANY ARRAYLIST FROM SMALLEST TO LARGEST.
  private void sort (ArrayList<BigInteger> L)
  {
      // Same selection sort as in the factoring worker, used by the Pohlig-Hellman worker to order
      // the distinct primes of p-1; for [3, 2] one pass swaps to [2, 3], and empty or
      // single-element lists are unchanged.
      for (int lastPlace = L.size()-1; lastPlace > 0; lastPlace--)
      {
          // Restarts at index 0 for each pass, so maxLoc always points at the largest value in
          // positions 0 through lastPlace.
          int maxLoc = 0;                 // location of largest seen so far

          for (int j=1; j <= lastPlace; j++)
          {
              try
              {
                  if (L.get(j).compareTo(L.get(maxLoc))> 0)
                  {
                      // we have a new maxLoc
                      maxLoc = j;
                  }
              }
              catch (Exception e)
              {

              }
          }
          // swap largest item with item in last place
          BigInteger temp = L.get(maxLoc);
          // Swapping the largest value into lastPlace shrinks the unsorted prefix by one each
          // pass.
          L.set(maxLoc,L.get(lastPlace));
          L.set(lastPlace, temp);
      }
  }

   
  //Number of primes <= n for n = 1,000,000, 2,000,000, ... in steps of 1,000,000.
  private int[] piArray={78498,148933,216816,283146,348513,412849,476648,539777,602489,664579,726517,788060,849252,910077,
                         970704,1031130,1091314,1151367,1211050,1270607,1329943,1389261,1448221,1507122,1565927,1624527,
                         1683065,1741430,1799676,1857859,1915979,1973815,2031667,2089379,2146775,2204262,2261623,2318966,
                         2376402,2433654,2490756,2547620,2604535,2661384,2718160,2775053,2831693,2888144,2944531,3001134,
                         3057494,3113843,3170052,3226203,3282200,3338330,3394435,3450336,3506314,3562115,3618045,3673600,
                         3729306,3785086,3840554,3896123,3951767,4007342,4062674,4118064,4173373,4228658,4284089,4339254,
                         4394304,4449611,4504535,4559544,4614444,4669382,4724409,4779430,4834317,4889139,4943731,4998470,
                         5053180,5107832,5162565,5216954,5271659,5326237,5380681,5435104,5489749,5544201,5598565,5652996,
                         5707123,5761455,5815663,5869979,5924283,5978489,6032696,6086767,6140828,6194963,6249178,6303309,
                         6357241,6411057,6465061,6518853,6572650,6626563,6680446,6734218,6787896,6841648,6895267,6949036,
                         7002672,7056480,7110142,7163814,7217427,7271035,7324733,7378187,7431705,7485189,7538552,7591934,
                         7645461,7698729,7752208,7805490,7858828,7912199,7965300,8018617,8072049,8125404,8178593,8231786,
                         8285087,8338205,8391355,8444396,8497392,8550438,8603417,8656577,8709553,8762625,8815685,8868644,
                         8921449,8974458,9027512,9080229,9133143,9186257,9238982,9291664,9344548,9397464,9450213,9503083,
                         9555821,9608677,9661380,9714172,9766772,9819559,9872270,9925035,9977590,10030385,10082779,10135281,
                         10187596,10240245,10292986,10345560,10397997,10450557,10502949,10555473,10607772,10660027,10712561,
                         10765026,10817577,10869898,10922124,10974278,11026574,11078937,11131263,11183649,11235788,11288173,
                         11340473,11392650,11444931,11497215,11549299,11601626,11653663,11705864,11758013,11810024,11862268,
                         11914393,11966407,12018436,12070532,12122540,12174477,12226563,12278712,12330765,12382875,12434729,
                         12486755,12538537,12590654,12642573,12694599,12746545,12798431,12850026,12902017,12953908,13005895,
                         13057898,13109822,13161544,13213617,13265291,13316916,13368620,13420660,13472383,13524076,13575771,
                         13627551,13679318,13731050,13782682,13834361,13886083,13937817,13989537,14040984,14092715,14144310,
                         14195860,14247571,14299152,14350951,14402219,14453785,14505592,14556886,14608448,14660043,14711384,
                         14762862,14814214,14865697,14917295,14968846,15020367,15071817,15123267,15174578,15226069,15277476,
                         15329014,15380276,15431674,15482881,15534212,15585402,15636843,15688229,15739663,15790838,15842181,
                         15893470,15944880,15996202,16047298,16098597,16149943,16200967,16252325,16303625,16354882,16405993,
                         16457064,16508424,16559607,16610789,16661969,16713324,16764521,16815638,16866630,16917882,16968961,
                         17020043,17071133,17122216,17173312,17224188,17275206,17326312,17377208,17428292,17479433,17530338,
                         17581384,17632453,17683547,17734365,17785475,17836192,17887188,17938268,17989176,18040147,18091001,
                         18141872,18192776,18243774,18294605,18345720,18396627,18447412,18498370,18549341,18600201,18651056,
                         18701716,18752415,18803526,18854269,18904991,18955897,19006677,19057537,19108303,19159066,19209827,
                         19260633,19311288,19361840,19412567,19463354,19514149,19564810,19615622,19666438,19717158,19767785,
                         19818405,19868876,19919637,19970208,20020806,20071754,20122491,20173239,20224017,20274727,20325373,
                         20376135,20426741,20477362,20527806,20578460,20628882,20679457,20730164,20780642,20831210,20881611,
                         20932144,20982841,21033181,21083785,21134287,21184682,21235262,21285617,21336326,21386752,21437159,
                         21487641,21538120,21588590,21639149,21689590,21739950,21790360,21840713,21891214,21941574,21991997,
                         22042405,22092825,22143224,22193648,22244031,22294342,22344479,22394864,22445310,22495598,22546018,
                         22596508,22646939,22697090,22747395,22797780,22848050,22898360,22948551,22998796,23048964,23099441,
                         23149656,23199850,23250100,23300474,23350555,23400956,23451220,23501627,23551824,23602035,23652066,
                         23702378,23752667,23802834,23853038,23903156,23953378,24003460,24053735,24103845,24154113,24204439,
                         24254293,24304408,24354548,24404630,24454752,24505006,24555196,24605171,24655370,24705561,24755713,
                         24805788,24855718,24905841,24956022,25005868,25055922,25105830,25155896,25205947,25256171,25306204,
                         25356424,25406425,25456374,25506334,25556351,25606441,25656460,25706416,25756427,25806243,25856368,
                         25906305,25956201,26006210,26056252,26106107,26156234,26206119,26256084,26305978,26355867,26405785,
                         26455543,26505134,26555172,26605023,26654829,26704754,26754567,26804388,26854252,26903903,26953822,
                         27003664,27053463,27103130,27152924,27203001,27252949,27302816,27352687,27402381,27452187,27501947,
                         27551841,27601606,27651313,27701193,27751146,27800938,27850698,27900432,27950159,27999982,28049753,
                         28099444,28149331,28199120,28248909,28298603,28348381,28398127,28447774,28497413,28546985,28596649,
                         28646460,28696018,28745851,28795586,28845356,28895220,28944960,28994767,29044474,29093994,29143617,
                         29193256,29242981,29292668,29342150,29391791,29441496,29491119,29540804,29590354,29639933,29689484,
                         29739140,29788838,29838286,29887855,29937407,29987066,30036731,30086302,30135807,30185460,30234981,
                         30284454,30334175,30383722,30433184,30482923,30532526,30581855,30631370,30680877,30730410,30779803,
                         30829544,30879221,30928847,30978262,31027749,31077222,31127003,31176584,31225916,31275333,31324703,
                         31374326,31423769,31473246,31523002,31572479,31621686,31671195,31720628,31770046,31819444,31868876,
                         31918214,31967834,32017199,32066671,32116110,32165397,32214481,32263900,32313388,32362777,32412094,
                         32461404,32510850,32560335,32609555,32658986,32708605,32757924,32807229,32856523,32905969,32955116,
                         33004401,33053808,33103188,33152570,33201935,33251196,33300450,33349963,33399181,33448455,33497659,
                         33546757,33596260,33645473,33694873,33744130,33793395,33842822,33891993,33941286,33990608,34039791,
                         34088991,34138311,34187634,34236856,34286170,34335461,34384788,34433987,34483320,34532324,34581680,
                         34630881,34679946,34729158,34778319,34827668,34876738,34926056,34975219,35024348,35073432,35122488,
                         35171551,35220843,35270167,35319025,35368267,35417204,35466467,35515742,35564961,35614268,35663289,
                         35712542,35761747,35811036,35860103,35909123,35958164,36007470,36056729,36105830,36154817,36203787,
                         36252931,36301989,36351146,36400317,36449378,36498424,36547524,36596552,36645685,36694782,36743905,
                         36792831,36841912,36891077,36940012,36989040,37037878,37086984,37136085,37185001,37234048,37283227,
                         37332234,37381310,37430438,37479513,37528390,37577296,37626483,37675354,37724170,37773147,37822130,
                         37871069,37920091,37968958,38017983,38066899,38115870,38164912,38213987,38262982,38312177,38361126,
                         38409889,38458832,38507684,38556412,38605445,38654138,38703181,38751974,38800943,38849868,38898611,
                         38947588,38996820,39045717,39094574,39143205,39192219,39241105,39290081,39339141,39387784,39436495,
                         39485239,39534057,39583071,39632001,39680979,39729918,39778826,39827742,39876497,39925351,39974124,
                         40022897,40071843,40120624,40169476,40218331,40267235,40316093,40365081,40413898,40462834,40511672,
                         40560344,40609242,40658253,40707108,40755964,40804719,40853509,40902120,40950999,40999834,41048835,
                         41097724,41146179,41195027,41243865,41292494,41341174,41390191,41438957,41487851,41536633,41585352,
                         41634187,41683026,41731567,41780271,41828944,41877774,41926574,41975396,42024136,42072866,42121502,
                         42170332,42218946,42267626,42316400,42364890,42413667,42462358,42510957,42559740,42608404,42657118,
                         42705714,42754493,42803233,42851977,42900565,42949209,42997965,43046648,43095410,43144081,43192662,
                         43241484,43290189,43338715,43387395,43435898,43484433,43533285,43581966,43630472,43679052,43727659,
                         43776394,43825064,43873716,43922240,43970836,44019492,44067840,44116342,44164907,44213551,44262160,
                         44310825,44359410,44407946,44456734,44505309,44553888,44602501,44650972,44699561,44748179,44796869,
                         44845232,44893652,44942099,44990793,45039361,45087676,45136277,45184956,45233380,45281859,45330246,
                         45378800,45427511,45475999,45524412,45572955,45621291,45669955,45718516,45766966,45815446,45863832,
                         45912320,45960794,46009215,46057891,46106415,46154594,46203240,46251506,46300204,46348804,46397358,
                         46445757,46494557,46543066,46591670,46640332,46688525,46737167,46785649,46834158,46882421,46930977,
                         46979583,47028189,47076514,47124858,47173239,47221646,47270127,47318613,47366855,47415176,47463433,
                         47511920,47560369,47608751,47657333,47705668,47754245,47802487,47850875,47899338,47947424,47995941,
                         48044242,48092613,48141173,48189451,48237843,48286157,48334789,48383112,48431471,48479780,48528067,
                         48576435,48624888,48673310,48721576,48770016,48818495,48866824,48915316,48963799,49012057,49060500,
                         49108963,49157163,49205448,49253783,49302104,49350437,49398798,49447269,49495476,49543720,49591984,
                         49640342,49688422,49736817,49785147,49833305,49881580,49929810,49978123,50026547,50074984,50123339,
                         50171631,50219918,50268203,50316438,50364709,50413040,50461305,50509609,50557836,50606115,50654400,
                         50702780,50751137,50799577,50847534,50895689,50943951,50992149,51040412,51088682,51137125,51185201,
                         51233525,51281664,51329983,51378189,51426549,51474752,51522844,51571255,51619507,51667746,51716051,
                         51764149,51812321,51860654,51908828,51957028,52005085,52053384,52101635,52149795,52197843,52246045,
                         52294318,52342581,52390783,52438841,52486822,52535054,52583238,52631520,52679613,52727899,52776212,
                         52824367,52872612,52920799,52968968,53016988,53065074,53113216,53161242,53209278,53257350,53305528,
                         53353700,53401925,53449914,53498027,53546050,53594221,53642203,53690507,53738557,53786635,53834650,53882741,
                         53930837,53979271,54027276,54075529,54123789,54171919,54219990,54268259,54316419,54364433,54412335,54460514,
                         54508462,54556494,54604475,54652611,54700635,54748681,54796932,54845050,54893224,54941452,54989426,55037564,
                         55085799,55133730,55181788,55229865,55277885,55325982,55374236,55422138,55470111,55518285,55566317,55614327,
                         55662470,55710422,55758317,55806510,55854625,55902705,55950633,55998580,56046771,56094799,56142903,56190816,
                         56238854,56286770,56334815,56382751,56430704,56478599,56526534,56574616,56622753,56670694,56718734,56766730,
                         56814657,56862377,56910447,56958506,57006357,57054456,57102236,57150182,57198028,57246183,57293878,57341635,
                         57389642,57437300,57485313,57533372,57581414,57629272,57677065,57724818,57772644,57820491,57868448,57916431,
                         57964345,58012306,58060275,58108281,58156318,58204324,58252361,58300241,58348154,58396187,58444145,58491879,
                         58539733,58587601,58635685,58683646,58731651,58779545,58827531,58875435,58923244,58971083,59019102,59066937,
                         59114955,59162898,59210776,59258712,59306466,59354532,59402285,59450024,59498032,59545726,59593464,59641307,
                         59689128,59736951,59784704,59832543,59880506,59928467,59976241,60024068,60071872,60119748,60167524,60215368,
                         60263242,60311017,60358973,60406918,60454705,60502454,60550243,60597964,60645623,60693407,60741362,60789228,
                         60837065,60884898,60932761,60980529,61028405,61076319,61124103,61171819,61219588,61267456,61315226,61363045,
                         61411047,61458779,61506552,61554344,61602108,61649818,61697456,61745046,61792784,61840455,61888328,61936309,
                         61984162,62031718,62079468,62127207,62175043,62222855,62270676,62318380,62366021,62413737,62461426,62509066,
                         62556830,62604550,62652440,62700266,62748087,62795776,62843676,62891482,62939248,62987036,63034806,63082565,
                         63130101,63177765,63225464,63273256,63320966,63368645,63416467,63464150,63511849,63559563,63607215,63655188,
                         63702991,63750727,63798708,63846262,63893884,63941673,63989313,64036928,64084676,64132234,64179938,64227796,
                         64275439,64323161,64370813,64418319,64466085,64513652,64561382,64609241,64656773,64704461,64752124,64799898,
                         64847676,64895301,64942850,64990438,65037966,65085553,65133076,65180735,65228333,65276108,65323839,65371410,
                         65418928,65466657,65514502,65562064,65609780,65657567,65705361,65753019,65800592,65848174,65895750,65943334,
                         65990681,66038347,66086040,66133596,66181282,66228871,66276628,66324153,66371643,66419178,66466800,66514369,
                         66561962,66609569,66657104,66704616,66752057,66800080,66847593,66895374,66942859,66990613,67038476,67086016,
                         67133252,67180851,67228644,67276232,67323835,67371398,67418857,67466534,67514105,67561786,67609216,67656804,
                         67704153,67751927,67799556,67847183,67895009,67942496,67990112,68037669,68085138,68132748,68180341,68227869,
                         68275498,68323054,68370698,68417982,68465558,68512967,68560537,68608135,68655625,68703202,68750701,68798034,
                         68845447,68893074,68940394,68987877,69035407,69082921,69130509,69178062,69225432,69272884,69320454,69367883,
                         69415229,69462667,69510341,69557935,69605640,69653068,69700399,69748117,69795526,69842921,69890477,69937932,
                         69985473,70032920,70080340,70127723,70175224,70222468,70269889,70317597,70364918,70412453,70459856,70507231,
                         70554644,70602184,70649705,70697299,70744529,70791945,70839568,70887087,70934626,70982175,71029474,71076898,
                         71124408,71171776,71219271,71266542,71314032,71361502,71409034,71456529,71504041,71551413,71598644,71646152,
                         71693544,71741058,71788315,71835586,71883002,71930647,71977888,72025295,72072759,72120089,72167710,72215165,
                         72262470,72310027,72357409,72404762,72452096,72499469,72546777,72594224,72641723,72689085,72736586,72783953,
                         72831347,72878828,72926293,72973511,73021132,73068429,73115751,73163044,73210380,73257661,73304900,73352211,
                         73399569,73447117,73494385,73541801,73589353,73636769,73684381,73731779,73779064,73826457,73873574,73921002,
                         73968292,74015713,74063124,74110604,74158096,74205495,74252677,74300249,74347510,74395039,74442411,74489894,
                         74537161,74584574,74631952,74679258,74726528,74773812,74821103,74868305,74915529,74963046,75010594,75057841,
                         75105157,75152636,75199715,75246760,75294080,75341402,75388615,75436036,75483302,75530673,75577864,75625393,
                         75672734,75719912,75767131,75814554,75861857,75909114,75956347,76003694,76051115,76098365,76146047,76193201,
                         76240293,76287578,76334920,76382120,76429369,76476587,76523864,76571014,76618438,76665612,76712876,76760121,
                         76807274,76854605,76901918,76949312,76996546,77043758,77091082,77138516,77185774,77232982,77280265,77327469,
                         77374616,77421984,77469183,77516398,77563693,77610777,77657798,77704950,77752256,77799240,77846530,77893716,
                         77941017,77988160,78035499,78082659,78129796,78176943,78224056,78271464,78318678,78366061,78413395,78460683,
                         78507915,78555085,78602338,78649487,78696903,78743998,78791147,78838401,78885546,78932787,78979967,79027166,
                         79074491,79121646,79168726,79215779,79263222,79310275,79357511,79404494,79451833,79499044,79546158,79593312,
                         79640626,79687845,79735003,79782221,79829331,79876424,79923617,79970617,80017714,80065061,80112218,80159270,
                         80206517,80253611,80300680,80347828,80394795,80442131,80489487,80536599,80583640,80630776,80677858,80725029,
                         80772214,80819427,80866553,80913764,80960862,81008236,81055478,81102580,81149762,81196921,81244206,81291178,
                         81338327,81385566,81432721,81479799,81526869,81573639,81620882,81667930,81715105,81762184,81809269,81856425,
                         81903413,81950492,81997406,82044462,82091453,82138739,82185855,82233076,82279850,82327046,82374013,82421313,
                         82468388,82515364,82562666,82609694,82656785,82703767,82750863,82797967,82845152,82892311,82939148,82986239,
                         83033297,83080388,83127511,83174822,83221805,83268774,83315996,83362942,83410134,83457242,83504177,83551311,
                         83598515,83645670,83692860,83739967,83786940,83834017,83881034,83927912,83974963,84022133,84069054,84116110,
                         84163019,84210214,84257157,84304136,84351173,84398343,84445505,84492644,84539699,84586587,84633952,84680888,
                         84728032,84774965,84821821,84868875,84915915,84963183,85010165,85057234,85104323,85151397,85198500,85245436,
                         85292493,85339444,85386311,85433564,85480329,85527395,85574438,85621374,85668241,85715146,85762150,85809106,
                         85855944,85903012,85950096,85997055,86044101,86091158,86138068,86185052,86232156,86279061,86326151,86373203,
                         86420017,86466867,86514020,86560976,86607991,86654975,86701913,86749044,86796116,86842937,86889874,86936958,
                         86984006,87030948,87077807,87124722,87171749,87218766,87265809,87312729,87359663,87406610,87453575,87500468,
                         87547454,87594406,87641227,87688152,87735052,87782128,87828993,87876045,87923092,87970193,88016988,88063987,
                         88110875,88157885,88204831,88251701,88298710,88345435,88392508,88439515,88486408,88533488,88580407,88627468,
                         88674424,88721463,88768444,88815526,88862422,88909407,88956227,89003132,89050014,89096905,89143789,89190650,
                         89237578,89284569,89331502,89378345,89425177,89472271,89518982,89565852,89612780,89659677,89706597,89753322,
                         89800273,89847035,89893938,89940681,89987715,90034676,90081512,90128377,90175308,90222207,90269041,90315892,
                         90362830,90409453,90456779,90503589,90550441,90597295,90644218,90691029,90737943,90784754,90831627,90878488,
                         90925484,90972310,91019234,91066076,91112782,91159487,91206350,91253152,91300090,91346953,91393638,91440545,
                         91487594,91534529,91581440,91628210,91674904,91721756,91768572,91815416,91862402,91909095,91955784,92002792,
                         92049434,92096345,92143195,92190004,92236724,92283573,92330500,92377401,92424004,92470946,92517828,92564735,
                         92611517,92658170,92705015,92751699,92798605,92845268,92892003,92938801,92985578,93032712,93079603,93126319,
                         93173148,93220071,93266834,93313636,93360378,93407111,93454139,93500958,93547928,93594842,93641365,93688290,
                         93735020,93781964,93828786,93875448,93922239,93968951,94015751,94062554,94109227,94156024,94202796,94249618,
                         94296491,94343217,94389887,94436623,94483423,94530035,94576845,94623536,94670456,94717120,94763892,94810461,
                         94857473,94904162,94950995,94997879,95044616,95091409,95138164,95184911,95231759,95278640,95325199,95371903,
                         95418606,95465364,95512078,95558713,95605575,95652382,95699052,95745880,95792856,95839354,95886225,95933241,
                         95979930,96026837,96073481,96120220,96166909,96213675,96260444,96307076,96353875,96400472,96447324,96493873,
                         96540802,96587428,96634100,96680776,96727415,96774255,96821037,96867597,96914492,96961365,97008033,97054923,
                         97101540,97148286,97194974,97241837,97288440,97335320,97382085,97428638,97475304,97522129,97568736,97615556,
                         97662238,97708927,97755641,97802257,97848926,97895823,97942370,97989242,98035769,98082344,98129207,98175707,98222287};
} //end IntegerCalculator class
