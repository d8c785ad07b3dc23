/*
 * Parses an integer formula string into a tree of ExpTreenode nodes and evaluates it with
 * BigInteger arithmetic and number-theory functions such as gcd, totient, the Jacobi symbol and
 * the Chinese remainder. The String constructor and ParseFct lowercase the text, append a run of ~
 * end markers and call ProcessIntegerFormula. That method first scans every token through
 * presyntaxcheck, then parses again from the start by recursive descent, one method per precedence
 * level, with all levels sharing tokenpos, token and expstr so each finds its lookahead in token.
 * Evaluate walks the finished tree, evaluating function arguments through temporary instances made
 * with the default constructor and setRoot. toCodeString prints a tree back as text with the
 * parentheses its shape needs, and add, subtract, negate, multiply, divide and pow join two such
 * strings and parse the result anew.
 */
import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Only clone, equals and isNumber lock the instance; parsing and evaluation take no lock and move
 * the instance's tokenpos, token and expstr fields as they run.
 */
public class IntegerFormula implements Cloneable
{
    /**
     * Letters that can begin a function name; GetToken looks for a function match only when the
     * current character is one of these.
     */
    private final String FctAlpha = "abcdefghijklmnopqrstuvwxyz";
    /**
     * Digits that begin and continue a number token; only membership is tested with indexOf, so
     * their order has no effect.
     */
    private final String NumStr = "1234567890";
    /**
     * Binary operator characters: GetToken returns each as a one-character token, presyntaxcheck
     * refuses two in a row, and EvaluateRec and toCodeStringRec use the set to recognize operator
     * nodes.
     */
    private final String Operator = "+-*/^%";
    /**
     * Operator groups that toCodeStringRec compares between a node and its parent to decide on
     * parentheses; ^ and % each have their own set because each has its own precedence level in
     * the parser.
     */
    private final String AddOperator = "+-";
    private final String MultOperator = "*/";
    private final String ModOperator = "%";
    private final String PowOperator = "^";
    /**
     * Parenthesis characters, each returned by GetToken as a one-character token.
     */
    private final String Paren = "()";
    /**
     * Read position in expstr; GetToken moves it past each token, and presyntaxcheck sets it to 0
     * before and after its scan so parsing starts at the first character.
     */
    private int tokenpos = 0;
    /**
     * Current lookahead: each parse level finds its first token here on entry and leaves the first
     * token it did not consume here on return.
     */
    private String token = "";
    /**
     * Lowercased, trimmed formula followed by five ~ characters, so the one-character reads in
     * GetToken stay inside the string at the end of the text.
     */
    private String expstr = "";
    /**
     * Parsed tree; null before any parse, after a failed parse, and in an instance from the
     * default constructor until setRoot is called.
     */
    private ExpTreenode root = null;

    // default constructor
    public IntegerFormula()
    {
    	// do nothing constructor
    }

    // expression constructor
    public IntegerFormula(String formula)
    {
        // Lowercasing lets input such as GCD(4,6) match the lowercase function names; the ~ run
        // marks the end, where GetToken returns "~" instead of reading past the text.
        expstr = formula.toLowerCase().trim() + "~~~~~";
        this.root = null;
        // If this returns, root holds the parsed tree, since FctPower returns a node or throws; on
        // bad text the constructor throws SyntaxErrorException.
        ProcessIntegerFormula();
    }

    // return root member
    public ExpTreenode getRoot()
    {
        return this.root;
    }


    // set the root member
    public void setRoot(ExpTreenode newRoot)
    {
        // Stores the given tree as it is; EvaluateRec uses this on a fresh instance to evaluate
        // one argument subtree through Evaluate.
        this.root = newRoot;
    }

    // number of parameters a function takes (1000000 means any number)
    private int FctParamCount(String strtest)
    {
        // Argument count used by EvaluateRec to decide how to read a call's arguments: any name
        // not tested here, unknown ones included, counts as one, and 1000000 marks gcd, chrem and
        // chineseremainder, whose arguments are read as a list of any length. The parser does not
        // check counts; a call with too few arguments, such as mod(7), fails at evaluation when
        // the absent value is read and becomes SyntaxErrorException.
        int retval = 1;
        
        if (strtest.equals("mod"))
            retval = 2;
        
        if (strtest.equals("gcd"))
            retval = 1000000;
        
        if (strtest.equals("jacobi"))
            retval = 2;
        
        if (strtest.equals("semiprime"))
            retval = 2;
        
        if (strtest.equals("powermod"))
            retval = 3;
        
        if (strtest.equals("chrem"))
            retval = 1000000;
        
        if (strtest.equals("chineseremainder"))
            retval = 1000000;
        
        return(retval);
    }

    // returns the name if it is a known function, otherwise ""
    private String FindFct(String strtest)
    {
        // Returns its argument unchanged when it exactly equals one of the names below, otherwise
        // an empty string; the comparison uses strtest as passed, so callers hand in lowercase
        // text. For example "gcd" gives "gcd" and "gc" gives an empty string.
        @SuppressWarnings("unchecked")
        ArrayList fcts = new ArrayList();
        int i;
        String tmpstr;
        boolean found = false;

        // Each name here has its own branch in EvaluateRec, and those taking more than one
        // argument have an entry in FctParamCount; the list is rebuilt on every call.
        fcts.add("factorial");
        fcts.add("doublefactorial");
        fcts.add("pi");
        fcts.add("nextprime");
        fcts.add("previousprime");
        fcts.add("totient");
        fcts.add("eulerphi");
        fcts.add("primitiveroot");
        fcts.add("mod");
        fcts.add("gcd");
        fcts.add("jacobi");
        fcts.add("semiprime");
        fcts.add("powermod");
        fcts.add("chrem");
        fcts.add("chineseremainder");

        tmpstr = strtest.toLowerCase().trim();
        // Linear scan; found stays true once any entry matches.
        for (i = 0; i < fcts.size(); i++) {
            if (strtest.equals((String)fcts.get(i)))
                found = true;
        }

        if (found)
            return(strtest);
        else
            return("");
    }

    // does the parse on the in expstr
    // check for numbers, operators, and Functions
    private String GetToken()
    {
        // Reads one token at tokenpos, moves tokenpos past it and returns it in lowercase: a digit
        // run, the longest function name starting here, one operator, parenthesis or comma, or "~"
        // at the end. The checks run in a fixed order and tokenFound keeps later checks from
        // overriding an earlier match. Any other character, including a letter run that names no
        // function, throws SyntaxErrorException.
        int startpos = 0, j;
        int startlength;
        boolean FunctionFound;
        boolean tokenFound = false;
        String tstr;
        String testchar = "";
        String ReturnString = "";
        String curChar;
        boolean inStr;

        // skip spaces
        while (expstr.substring(tokenpos, tokenpos + 1).equals(" ")) {
            tokenpos++;
        }

        // One character decides the token kind; trailing spaces were trimmed, and after leading or
        // inner spaces are skipped this read still falls on text or on the ~ run.
        testchar = expstr.substring(tokenpos, tokenpos + 1).toLowerCase();
        // Look for a number
        if (NumStr.indexOf(testchar) >= 0)
        {
            // Number: consume digits until a non-digit, with the ~ run stopping the loop at the
            // end. For "123+4" this returns "123" and leaves tokenpos on "+".
            startpos = tokenpos;
            inStr = true;
            while (inStr) {
                inStr = false;
                curChar = expstr.substring(tokenpos, tokenpos + 1).toLowerCase();
                if (NumStr.indexOf(curChar) >= 0)
                    inStr = true;
                if (inStr)
                    tokenpos++;

            }
            ReturnString = expstr.substring(startpos, tokenpos);
            tokenFound = true;
        }

        // check to see if character is in alpha char and handle Function
        if (FctAlpha.indexOf(testchar) >= 0 && tokenFound == false)
        {
            FunctionFound = false;
            // Function name: try every substring from here to the end of expstr, longest first,
            // and stop at the first one FindFct accepts, so the longest name wins. For
            // "gcd(4,6)~~~~~" lengths 13 down to 4 fail and length 3 matches "gcd".
            startlength = expstr.length() - tokenpos;
            for (j = startlength; j >= 1 && tokenFound == false; j--)
            {
                tstr = expstr.substring(tokenpos, tokenpos + j).toLowerCase();
                if (FunctionFound == false && !FindFct(tstr).equals(""))
                {
                    FunctionFound = true;
                    ReturnString = tstr;
                    tokenpos += tstr.length();
                    tokenFound = true;
                }
            }
        }

        // check for operators
        if (Operator.indexOf(testchar) >= 0 && tokenFound == false)
        {
            // Operators, like the parentheses, comma and end marker below, are single-character
            // tokens.
            tokenpos++;
            ReturnString = testchar;
            tokenFound = true;
        }

        // check for parens
        if (Paren.indexOf(testchar) >= 0 && tokenFound == false)
        {
            tokenpos++;
            ReturnString = testchar;
            tokenFound = true;
        }
        
        // Comma separates function arguments; FctPower parses a full expression between commas.
        if (testchar.equals(",") && tokenFound == false)
        {
            tokenpos++;
            ReturnString = testchar;
            tokenFound = true;
        }

        // check for end of line marker
        if (testchar.equals("~") && tokenFound == false)
        {
            // The first ~ ends the text; the parser and presyntaxcheck stop at this token, so the
            // remaining ~ characters are not reached.
            tokenpos++;
            ReturnString = testchar;
            tokenFound = true;
        }

        // Falling through to here means a character none of the checks accepts, such as "." or a
        // letter run like "abc".
        if (tokenFound)
            return (ReturnString.trim().toLowerCase());
        else
            throw new SyntaxErrorException();
    }

    // parses a new formula into this object
    public void ParseFct(String formula)
    {
        // Same steps as the String constructor, reusing this instance; root is cleared first, so
        // after a failure it is null and the old tree is gone.
        expstr = formula.toLowerCase().trim() + "~~~~~";
        this.root = null;
        ProcessIntegerFormula();
    }

    // checks the syntax and builds the expression tree from expstr
    private void ProcessIntegerFormula()
    {

        try
        {
            // presyntaxcheck scans the whole text and then resets tokenpos to 0, so the parse
            // below starts again from the first character.
            presyntaxcheck(expstr);

            // Load the first token; FctExpression expects token to hold it on entry.
            token = GetToken();
            root = FctExpression();
            // After one complete expression the next token has to be the end marker; text like "2
            // 3" leaves "3" here and is refused.
            if (!token.equals("~"))
                throw new SyntaxErrorException();
        }
        catch (Exception e)
        {
            // Any exception from the steps above clears root and is replaced by a new
            // SyntaxErrorException, so callers see one exception type for bad input.
            this.root = null;
            throw new SyntaxErrorException();
        }

    }


    // Allows addition and subtraction for Functions
    private ExpTreenode FctExpression()
    {
        // Lowest precedence level: terms joined by + and -, built left-associatively. "8-3-2"
        // becomes -( -(8,3), 2 ) and evaluates to 3.
        ExpTreenode retnode = null;
        ExpTreenode rightnode;
        String temptoken;

        // A leading minus is read only at the start of an expression, which covers the start of
        // the formula, of each parenthesized group and of each function argument. It becomes a "-"
        // node with a null left child applied to the whole first term, so "-2*3" means -(2*3);
        // "2*-3" is refused earlier by presyntaxcheck, while "2*(-3)" is accepted.
        if (!token.equals("-")) {
            retnode = FctTerm();
        } else {
            token = GetToken();
            rightnode = FctTerm();
            retnode = new ExpTreenode("-", null, null, rightnode);
        }

        while (token.equals("+") || token.equals("-"))
        {
            // The operator is saved before GetToken replaces it, then the new node takes the tree
            // so far as its left operand.
            temptoken = token;
            token = GetToken();
            rightnode = FctTerm();
            retnode = new ExpTreenode(temptoken, null, retnode, rightnode);
        }
        return(retnode);
    }

    // Allows multiplication and division for Functions
    private ExpTreenode FctTerm()
    {
        ExpTreenode retnode;
        ExpTreenode rightnode;
        String temptoken;

        // Operands come from FctMod, so % binds tighter than * and /: "2*7%4" is 2*(7%4) = 6. Left
        // association makes "12/2/3" equal (12/2)/3 = 2.
        retnode = FctMod();
        while (token.equals("*") || token.equals("/"))
        {
            temptoken = token;
            token = GetToken();
            rightnode = FctMod();
            retnode = new ExpTreenode(temptoken, null, retnode, rightnode);
        }
        return(retnode);
    }

    // Allows the % operator
    private ExpTreenode FctMod()
    {
        ExpTreenode retnode;
        ExpTreenode rightnode;
        String temptoken;

        // Operands come from FctFactor, so ^ binds tighter than %: "10%3^2" is 10%(3^2) = 1.
        retnode = FctFactor();
        while (token.equals("%"))
        {
            temptoken = token;
            token = GetToken();
            rightnode = FctFactor();
            retnode = new ExpTreenode(temptoken, null, retnode, rightnode);
        }
        return(retnode);
    }

    // Allows the ^ operator
    private ExpTreenode FctFactor()
    {
        ExpTreenode retnode;
        ExpTreenode rightnode;

        // ^ is built left-associatively like the other operators, so "2^3^2" is (2^3)^2 = 64, not
        // 2^9.
        retnode = FctPower();
        while (token.equals("^"))
        {
            token = GetToken();
            rightnode = FctPower();
            retnode = new ExpTreenode("^", null, retnode, rightnode);
        }
        return(retnode);
    }

    // handles parentheses, function calls and numbers
    private ExpTreenode FctPower()
    {
        // Primary level: a parenthesized expression, a function call or a number literal. Any
        // other token here, such as ")", "," or "~" after a trailing operator in "2+", throws
        // SyntaxErrorException.
        ExpTreenode retnode = null;
        ExpTreenode rightnode;
        ArrayList params;
        String temptoken;
        int i;

        // A group restarts at FctExpression, which is what lets "(-3)" put a negative value inside
        // a larger expression.
        if (token.equals("("))
        {
            token = GetToken();
            retnode = FctExpression();
            if (!token.equals(")"))
                throw new SyntaxErrorException();
            token = GetToken();
        } else if (!FindFct(token).equals(""))
        {
            // Function call: the name has to be followed by "(", and each argument is a full
            // expression.
            temptoken = token;
            token = GetToken();
            if (!token.equals("("))
                throw new SyntaxErrorException();
            token = GetToken();
            retnode = FctExpression();
            // With more than one argument, the values are linked into a chain of nodes whose
            // op_str is empty, each holding one argument in left and the rest of the chain in
            // right. gcd(12,18,8) yields [12, [18, [8, null]]]; building from the last argument
            // backward keeps call order.
            if (token.equals(",")) {
                params = new ArrayList();
                params.add(retnode);
                while (token.equals(",")) {
                    token = GetToken();
                    params.add(FctExpression());
                }
                retnode = null;
                // Build params into expression tree
                for (i = params.size() - 1; i >= 0; i--) {
                    retnode = new ExpTreenode("", null, (ExpTreenode)params.get(i), retnode);
                }
            }
            if (!token.equals(")"))
                throw new SyntaxErrorException();
            token = GetToken();
            // The function node keeps its single argument or chain in right and leaves left null;
            // EvaluateRec and toCodeStringRec read it from there.
            retnode = new ExpTreenode(temptoken, null, null, retnode);
        } else if (NumStr.indexOf(token.substring(0, 1)) >= 0)
        {
            // Number tokens are digit runs, so parsed literals are never negative; negative values
            // arise from unary minus nodes.
            retnode = new ExpTreenode("#", new BigInteger(token), null, null);
            token = GetToken();
        } else
            throw new SyntaxErrorException();

        return(retnode);
    }

    /**
     * Evaluates the tree in root and returns the number held by the resulting leaf. root has to be
     * set by a successful parse or by setRoot; errors inside the tree arrive as
     * SyntaxErrorException from EvaluateRec.
     */
    public BigInteger Evaluate()
    {
        ExpTreenode retnode;

        retnode = EvaluateRec(root);
        return(retnode.num);
    }


    // evaluates the expression
    private ExpTreenode EvaluateRec(ExpTreenode root)
    {
        // Returns a new number leaf ("#") holding the value of the subtree, or null for a null
        // subtree; callers read its num. A null left operand is how a unary minus is told apart
        // below.
        ExpTreenode retnode = null;
        ExpTreenode leftnode;
        ExpTreenode rightnode;
        ArrayList<BigInteger> params;
        int numparams;
        int exp;
        String fct;
        IntegerFormula sub;

        if (root == null)
            return(null);

        retnode = null;
        // Any exception in this subtree, for example ArithmeticException from division by zero or
        // IndexOutOfBoundsException from too few arguments, is rethrown as SyntaxErrorException;
        // each enclosing call wraps it again on the way up.
        try
        {
            // for leaf nodes of numbers, just return the number node.
            if (root.op_str.equals("#"))
            {
                // A fresh leaf is returned rather than root itself, so results never share nodes
                // with the tree.
                retnode = new ExpTreenode("#", root.num, null, null);
            }
            // for operator nodes - evaluate both children and get operator value
            else if (Operator.indexOf(root.op_str) >= 0)
            {
                // Both operands are evaluated before the operator is examined; for a unary minus
                // root.left is null and leftnode stays null.
                leftnode = EvaluateRec(root.left);
                rightnode = EvaluateRec(root.right);
                // Unary minus negates the right value. For the others, / follows BigInteger.divide
                // and truncates toward zero, while % follows BigInteger.mod, giving a value in
                // 0..m-1 and needing a positive modulus: -7/2 is -3 and -7%2 is 1.
                if (root.op_str.equals("-"))
                {
                    if (leftnode == null)
                        retnode = new ExpTreenode("#", rightnode.num.negate(), null, null);
                    else
                        retnode = new ExpTreenode("#", leftnode.num.subtract(rightnode.num), null, null);
                }
                else if (root.op_str.equals("+"))
                    retnode = new ExpTreenode("#", leftnode.num.add(rightnode.num), null, null);
                else if (root.op_str.equals("*"))
                    retnode = new ExpTreenode("#", leftnode.num.multiply(rightnode.num), null, null);
                else if (root.op_str.equals("/"))
                    retnode = new ExpTreenode("#", leftnode.num.divide(rightnode.num), null, null);
                else if (root.op_str.equals("%"))
                    retnode = new ExpTreenode("#", leftnode.num.mod(rightnode.num), null, null);
                else if (root.op_str.equals("^"))
                {
                    // pow takes an int exponent, so exponents longer than 31 bits are refused; a
                    // negative exponent makes pow throw ArithmeticException, which the catch
                    // converts. Example: 2^10 gives 1024.
                    if (rightnode.num.bitLength() > 31)
                        throw new SyntaxErrorException();
                    exp = rightnode.num.intValue();
                    retnode = new ExpTreenode("#", leftnode.num.pow(exp), null, null);
                }
            }
            // for Function nodes - evaluate the child to get the argument and get operator value
            else if (!FindFct(root.op_str).equals(""))
            {
                // Function node: its arguments are evaluated into params in call order, then the
                // branch for the name takes what it needs from the list.
                fct = root.op_str;
                params = new ArrayList();
                
                numparams = FctParamCount(root.op_str);
                
                // The argument tree hangs from right; sub is an empty instance whose Evaluate runs
                // EvaluateRec on each argument subtree.
                rightnode = root.right;
                sub = new IntegerFormula();
                // One value is taken when the function counts as one argument or when the call had
                // a single argument, whose node is not a chain link. Otherwise the chain is walked
                // link by link, evaluating each left, so mod(17,5) gives params 17 and 5.
                if (numparams == 1 || (rightnode != null && !rightnode.op_str.equals(""))) {
                	sub.setRoot(rightnode);
                    params.add(sub.Evaluate());                    
                } else {
                    while (rightnode != null) {
                        sub.setRoot(rightnode.left);
                        params.add(sub.Evaluate());
                        rightnode = rightnode.right;
                    }                    
                }

                // implement factorial
                if (fct.equalsIgnoreCase("factorial"))
                {
                    // factorial(5) gives 120.
                    retnode = new ExpTreenode("#", Factorial(params.get(0)), null, null);
                }
                // implement doublefactorial
                else if (fct.equalsIgnoreCase("doublefactorial"))
                {
                    // doublefactorial(7) gives 105.
                    retnode = new ExpTreenode("#", DoubleFactorial(params.get(0)), null, null);
                }
                 // implement gcd 
               else if (fct.equalsIgnoreCase("gcd")
                    )
                {
                    // gcd uses every argument: gcd(12,18,8) folds to gcd(gcd(12,18),8) = 2.
                    retnode = new ExpTreenode("#", GCD(params), null, null);
                }
                 // implement pi 
               else if (fct.equalsIgnoreCase("pi")
                    )
                {
                    // pi(10) counts 2, 3, 5 and 7 and gives 4.
                    retnode = new ExpTreenode("#", Pi(params.get(0)), null, null);
                }
                 // implement nextprime 
               else if (fct.equalsIgnoreCase("nextprime")
                    )
                {
                    // nextProbablePrime returns the first probable prime strictly above its
                    // argument and throws on a negative one: nextprime(13) gives 17.
                    retnode = new ExpTreenode("#", params.get(0).nextProbablePrime(), null, null);
                }
                 // implement previousprime 
               else if (fct.equalsIgnoreCase("previousprime")
                    )
                {
                    // previousprime(10) gives 7; arguments of 2 or less are refused.
                    retnode = new ExpTreenode("#", PreviousPrime(params.get(0)), null, null);
                }
                 // mod 
               else if (fct.equalsIgnoreCase("mod")
                    )
                {
                    // mod(a,m) equals a%m, a value in 0..m-1: mod(-7,3) gives 2.
                    retnode = new ExpTreenode("#", params.get(0).mod(params.get(1)), null, null);
                }
                 // powermod 
               else if (fct.equalsIgnoreCase("powermod")
                    )
                {
                    // powermod(a,e,m) is a^e mod m through BigInteger.modPow: powermod(3,4,5) is
                    // 81 mod 5 = 1. A negative e needs a invertible modulo m.
                    retnode = new ExpTreenode("#", params.get(0).modPow(params.get(1), params.get(2)), null, null);
                }
                 // implement totient 
               else if (fct.equalsIgnoreCase("totient")
                    )
                {
                    // totient and eulerphi share the same Phi computation.
                    retnode = new ExpTreenode("#", Phi(params.get(0)), null, null);
                }
                 // implement eulerphi 
               else if (fct.equalsIgnoreCase("eulerphi")
                    )
                {
                    retnode = new ExpTreenode("#", Phi(params.get(0)), null, null);
                }
                 // implement primitiveroot
               else if (fct.equalsIgnoreCase("primitiveroot")
                    )
                {
                    // primitiveroot(7) gives 3.
                    retnode = new ExpTreenode("#", PrimRoot(params.get(0)), null, null);
                }
                 // chrem 
               else if (fct.equalsIgnoreCase("chrem")
                    )
                {
                    // chrem and chineseremainder pass the whole argument list to ChRem.
                    retnode = new ExpTreenode("#", ChRem(params), null, null);
                }
                 // chineseremainder
               else if (fct.equalsIgnoreCase("chineseremainder")
                    )
                {
                    retnode = new ExpTreenode("#", ChRem(params), null, null);
                }
                 // jacobi
               else if (fct.equalsIgnoreCase("jacobi")
                    )
                {
                    // jacobi(3,7) gives -1.
                    retnode = new ExpTreenode("#", Jacobi(params.get(0), params.get(1)), null, null);
                }
                 // semiprime
               else if (fct.equalsIgnoreCase("semiprime")
                    )
                {
                    // semiprime(10,20) gives 11*23 = 253.
                    retnode = new ExpTreenode("#", SemiPrime(params.get(0), params.get(1)), null, null);
                }
            }

            return(retnode);
        }
        catch (Exception e)
        {
            throw new SyntaxErrorException();
        }
    }


    // Factorial implemented in pure Java
    private BigInteger Factorial(BigInteger n)
    {
        // Multiplies 2 through n one step at a time; for 0, 1 and negative int values the loop
        // does not run and 1 is returned. Values above Integer.MAX_VALUE are refused before
        // intValue, which would otherwise keep only the low 32 bits. Example: 5 gives 2*3*4*5 =
        // 120.
        BigInteger BigFact = BigInteger.ONE;
        int i, num1;

        if (n.compareTo(new BigInteger("2147483647")) > 0)
            throw new SyntaxErrorException();

        num1 = n.intValue();
        for (i = 2; i <= num1; i++) {
            BigFact = BigFact.multiply(new BigInteger("" + i));
        }

        return(BigFact);
    }


    // Double Factorial implemented in pure Java
    private BigInteger DoubleFactorial(BigInteger n)
    {
        // Multiplies n, n-2, n-4 and so on while the factor is at least 2: 7 gives 7*5*3 = 105 and
        // 8 gives 8*6*4*2 = 384. Below 2 the loop does not run and 1 is returned.
        BigInteger BigFact = BigInteger.ONE;
        int i;

        if (n.compareTo(new BigInteger("2147483647")) > 0)
            throw new SyntaxErrorException();

        for (i = n.intValue(); i >= 2; i -= 2) {
            BigFact = BigFact.multiply(new BigInteger("" + i));
        }

        return(BigFact);
    }


    // Previous Prime in pure Java
    private BigInteger PreviousPrime(BigInteger n)
    {
        // Largest probable prime below n, for n above 2. It starts at the odd number just below n,
        // or at 2 when n is 3, and steps down by two until isProbablePrime(100) holds. Stepping
        // over even candidates means 2 is returned only for n = 3; every other start is odd and at
        // least 3, and 3 itself is prime. Example: 10 starts at 9, which fails, then returns 7.
        BigInteger num1;
        BigInteger two;

        num1 = new BigInteger("" + n);
        two = new BigInteger("2");

        if (num1.compareTo(two) <= 0)
            throw new SyntaxErrorException();

        if (n.mod(two).equals(BigInteger.ZERO))
            num1 = num1.subtract(BigInteger.ONE);
        else if (num1.equals(new BigInteger("3")))
            num1 = two;
        else
            num1 = num1.subtract(two);
        while (true) {
            if (num1.isProbablePrime(100) == true)
                break;
            num1 = num1.subtract(two);
        }

        return(num1);
    }

    // Pi in pure Java
    // starts from the tabulated count at the nearest lower multiple of 1000000
    private BigInteger Pi(BigInteger num1)
    {
        // Counts the primes not above num1. It starts from the table count at the nearest multiple
        // of 1000000 not above num1, or from 1 (the prime 2) with comp = 2 when num1 is below
        // 1000000. It then moves comp through successive probable primes, adding one for each that
        // does not exceed num1.
        int inum1;
        BigInteger result;
        BigInteger comp;

        // No primes lie at or below 1, so negative arguments also give 0.
        if (num1.compareTo(BigInteger.ONE) <= 0)
            return(BigInteger.ZERO);
        // The table comment gives counts up to 2000000000, and this bound keeps intValue below
        // Integer.MAX_VALUE and exact.
        if (num1.compareTo(new BigInteger("2000000000")) > 0)
            throw new SyntaxErrorException();

        inum1 = num1.intValue();
        // Entry pos holds the count up to (pos+1)*1000000, so num1 = 2500000 gives pos 1 and
        // starts from the count up to 2000000. Below 1000000 pos is -1 and the table is not used.
        int pos = (inum1 / 1000000) - 1;

        result = new BigInteger("1");
        comp = new BigInteger("2");
        if (pos >= 0) {
            // piArray is an instance field, so its initializer runs before any constructor body
            // even though it is declared last; each instance, including the temporary ones
            // EvaluateRec makes, gets its own array.
            result = new BigInteger("" + piArray[pos]);
            comp = new BigInteger("" + ((inum1 / 1000000) * 1000000));
        }

        // comp is 2 or a multiple of 1000000 whose primes are already counted, and
        // nextProbablePrime is strictly greater, so no prime is counted twice. For 10: 3, 5 and 7
        // each add one to the starting 1, and 11 ends the loop with 4.
        comp = comp.nextProbablePrime();

        while (comp.compareTo(num1) <= 0) {
            result = result.add(BigInteger.ONE);
            comp = comp.nextProbablePrime();
        }

        return(result);
    }

    // Totient - Phi in pure Java
    private BigInteger Phi(BigInteger num1)
    {
        ArrayList<ArrayList<BigInteger>> facts;
        ArrayList<BigInteger> primes;
        ArrayList<BigInteger> comps;
        ArrayList<BigInteger> nrprimes;

        int i, j, k;
        boolean found;
        BigInteger nextpos;
        BigInteger phin;

        // Euler's totient from BigMath.factor: the code walks the first returned list and refuses
        // any input for which the second list is non-empty. Repeated entries are collapsed into
        // nrprimes, then the value is n times (p-1)/p for each distinct p. If the list held 2, 2,
        // 3 for 12, the steps would be 12/2*1 = 6, then 6/3*2 = 4.
        facts = BigMath.factor(num1);
        primes = facts.get(0);
        comps = facts.get(1);

        if (comps.size() > 0)
            throw new SyntaxErrorException();

        nrprimes = new ArrayList<BigInteger>();
        // nrprimes is seeded with the first entry; an empty first list makes get(0) throw, which
        // EvaluateRec turns into SyntaxErrorException.
        nrprimes.add(primes.get(0));

        i = 0;
        // Duplicate removal by linear scan keeps first-seen order; the seeded entry is met again
        // at i = 0 and skipped as already present.
        while (i < primes.size()) {
            nextpos = primes.get(i);
            found = false;
            for (j = 0; j < nrprimes.size(); j++) {
                if (nextpos.equals((BigInteger)nrprimes.get(j)))
                    found = true;
            }
            if (found == false)
                nrprimes.add(nextpos);
            i = i + 1;
        }

        phin = new BigInteger("" + num1);

        for (k = 0; k < nrprimes.size(); k++) {
            // Dividing before multiplying stays exact, because each distinct prime still divides
            // the running value: earlier steps divided only by other primes.
            phin = phin.divide(nrprimes.get(k));
            phin = phin.multiply(nrprimes.get(k).subtract(BigInteger.ONE));
        }

        return(phin);
    }


    // Primitive root in pure Java
    private BigInteger PrimRoot(BigInteger num1)
    {
        ArrayList<ArrayList<BigInteger>> facts;
        ArrayList<BigInteger> primes;
        ArrayList<BigInteger> exponents;
        ArrayList<BigInteger> comps;
        ArrayList<BigInteger> nrprimes;

        int i, j, k;
        boolean found;
        BigInteger nextpos;
        BigInteger phin;
        BigInteger primroot;
        boolean rootfound;

        // Only a probable prime modulus is accepted.
        if (num1.isProbablePrime(100) == false)
            throw new SyntaxErrorException();

        // For a prime p, g is a primitive root when g^((p-1)/q) mod p differs from 1 for each
        // distinct prime q dividing p-1; these exponents come from the factorization of p-1.
        phin = num1.subtract(BigInteger.ONE);

        // As in Phi, the first returned list is walked and a non-empty second list is refused.
        facts = BigMath.factor(phin);
        primes = facts.get(0);
        comps = facts.get(1);

        if (comps.size() > 0)
            throw new SyntaxErrorException();

        nrprimes = new ArrayList<BigInteger>();
        nrprimes.add(primes.get(0));

        i = 0;
        while (i < primes.size()) {
            nextpos = primes.get(i);
            found = false;
            for (j = 0; j < nrprimes.size(); j++) {
                if (nextpos.equals((BigInteger)nrprimes.get(j)))
                    found = true;
            }
            if (found == false)
                nrprimes.add(nextpos);
            i = i + 1;
        }

        // exponents holds (p-1)/q for each distinct q.
        exponents = new ArrayList<BigInteger>();
        for (k = 0; k < nrprimes.size(); k++) {
            exponents.add(phin.divide(nrprimes.get(k)));
        }

        primroot = new BigInteger("1");
        rootfound = false;

        // Tries g = 2, 3, 4 and so on and returns the first g that passes every test, which is the
        // smallest primitive root from 2 upward. For p = 7 the exponents are 3 and 2: 2^3 mod 7 =
        // 1 rejects 2, while 3^3 mod 7 = 6 and 3^2 mod 7 = 2 accept 3.
        while (rootfound == false) {
            rootfound = true;
            primroot = primroot.add(BigInteger.ONE);
            for (k = 0; k < exponents.size(); k++) {
                if ((primroot.modPow(exponents.get(k), num1)).equals(BigInteger.ONE))
                    rootfound = false;
            }
        }

        return(primroot);
    }


    // GCD in pure Java
    private BigInteger GCD(ArrayList<BigInteger> params)
    {
        BigInteger result;
        int i;

        // Folds BigInteger.gcd over the arguments from left to right; with a single argument that
        // value is returned as it is.
        result = (BigInteger)params.get(0);

        for (i = 1; i < params.size(); i++) {
            result = result.gcd(params.get(i));
        }

        return(result);
    }


    // Chinese remainder: params alternate remainder, modulus
    private BigInteger ChRem(ArrayList<BigInteger> params)
    {
        ArrayList<BigInteger> aList;
        ArrayList<BigInteger> mList;
        ArrayList<BigInteger> yList;
        ArrayList<BigInteger> zList;
        BigInteger newModulus;
        BigInteger result;
        int k;
        int i, j;
        boolean relprime = true;

        // Splits the argument list: even positions are remainders and odd positions moduli, so
        // chrem(2,3,3,5,2,7) asks for x = 2 mod 3, 3 mod 5 and 2 mod 7. An odd count leaves the
        // two lists unequal and is refused.
        aList = new ArrayList<BigInteger>();
        mList = new ArrayList<BigInteger>();

        for (i = 0; i < params.size(); i++) {
            if (i % 2 == 0)
                aList.add((BigInteger)params.get(i));
            else
                mList.add((BigInteger)params.get(i));
        }

        if (aList.size() != mList.size())
            throw new SyntaxErrorException();

        // Every pair of moduli has to be coprime; otherwise the inverses computed below need not
        // exist.
        for (i = 0; i < mList.size() - 1; i++) {
            for (j = i + 1; j < mList.size(); j++) {
                if (mList.get(i).gcd(mList.get(j)).equals(BigInteger.ONE) == false)
                    relprime = false;
            }
        }
        if (relprime == false)
            throw new SyntaxErrorException();

        // Calculate the product (big m) of all mList elements
        newModulus = new BigInteger("1");
        for (k = 0; k < mList.size(); k++) {
            newModulus = newModulus.multiply(mList.get(k));
        }

        // z = M / m_k, y = inverse of z modulo m_k
        zList = new ArrayList<BigInteger>();
        yList = new ArrayList<BigInteger>();

        // z_k = M / m_k is divisible by every other modulus and coprime to m_k.
        for (k = 0; k < mList.size(); k++) {
            zList.add(newModulus.divide(mList.get(k)));
        }

        for (k = 0; k < mList.size(); k++) {
            // modPow with exponent -1 yields the inverse of z_k modulo m_k, and throws if there is
            // none.
            yList.add(zList.get(k).modPow(BigInteger.ONE.negate(), mList.get(k)));
        }

        // Calculate the sum of a_k * y_k * z_k modulo M

        result = new BigInteger("0");
        // Each term a_k*y_k*z_k is a_k mod m_k and 0 mod every other modulus, so the sum meets all
        // congruences, and reducing after each addition keeps the result in 0..M-1. For the
        // example: M = 105, z = 35, 21, 15, y = 2, 1, 1, terms 140, 63, 30, running sums 35, 98,
        // 128, giving 23.
        for (k = 0; k < mList.size(); k++) {
            result = result.add(aList.get(k).multiply(yList.get(k).multiply(zList.get(k)))).mod(newModulus);
        }

        return(result);
    }

    // SemiPrime in pure Java
    private BigInteger SemiPrime(BigInteger num1, BigInteger num2)
    {
        BigInteger result;

        // Product of the next probable prime above each argument; a negative argument makes
        // nextProbablePrime throw, which EvaluateRec converts.
        result = num1.nextProbablePrime().multiply(num2.nextProbablePrime());

        return(result);
    }

    // jacobian in pure Java
    private BigInteger Jacobi(BigInteger num1, BigInteger num2)
    {
        // Computes the Jacobi symbol (num1/num2) as 1, -1 or 0. result ends as 0 or 1, while mult
        // collects a sign flip for each rule that applies and negates result at the end when it is
        // -1.
        BigInteger result;
        int mult = 1;
        boolean done;
        BigInteger testexp;
        BigInteger zero = new BigInteger("0");
        BigInteger one = new BigInteger("1");
        BigInteger two = new BigInteger("2");
        BigInteger three = new BigInteger("3");
        BigInteger four = new BigInteger("4");
        BigInteger five = new BigInteger("5");
        BigInteger eight = new BigInteger("8");
        BigInteger temp;

        result = new BigInteger("0");
        done = false;

        // num2 must be odd and non-negative
        if ((num2.mod(two).equals(zero) == true) || (num2.compareTo(zero) < 0))
            throw new SyntaxErrorException();

        // When num1 and num2 share a factor the symbol is 0: the loop is skipped, result stays 0
        // and the final negation leaves it 0.
        if ((num1.gcd(num2)).equals(one) == false)
            done = true;

        // A negative num1 is made positive together with the factor (-1/num2), which is -1 exactly
        // when (num2-1)/2 is odd, that is when num2 is 3 mod 4.
        if (num1.compareTo(zero) < 0) {
            num1 = num1.negate();
            testexp = (num2.subtract(one)).divide(two);
            if (testexp.mod(two).equals(one))
                mult *= -1;
        }

        while (done == false) {
            // A numerator or denominator of 1 ends the reduction: the symbol is then 1.
            if (num1.equals(one) || num2.equals(one)) {
                result = one;
                done = true;
            }
            // For a prime num2, Euler's criterion ends the loop: num1^((num2-1)/2) mod num2 is 1
            // for a quadratic residue and num2-1 otherwise, the latter recorded as a sign flip.
            // jacobi(3,7): 3^3 mod 7 = 6, so the answer is -1.
            if (num2.isProbablePrime(100) == true) {
                if (done == false) {
                    done = true;
                    result = num1.modPow((num2.subtract(one)).divide(two), num2);
                    if (result.equals(one) == false) {
                        mult *= -1;
                        result = one;
                    }
                }
            }

            // Reducing num1 modulo num2 leaves the symbol unchanged.
            if (num1.compareTo(num2) > 0 && done == false)
                num1 = num1.mod(num2);

            // Each factor of 2 taken out of num1 contributes (2/num2), which is -1 when num2 is 3
            // or 5 mod 8. jacobi(2,15): num1 becomes 1 and 15 is 7 mod 8, so the answer is 1.
            while (num1.mod(two).equals(zero) && done == false) {
                num1 = num1.divide(two);
                if ((num2.mod(eight).equals(three)) || (num2.mod(eight).equals(five)))
                    mult *= -1;
                if (num1.equals(one)) {
                    done = true;
                    result = one;
                }
            }

            if (done == false) {
                // Quadratic reciprocity for two odd coprime numbers: swapping them flips the sign
                // only when both are 3 mod 4, and the next pass reduces the new num1 modulo the
                // new num2.
                if ((num1.mod(four).equals(three)) && (num2.mod(four).equals(three)))
                    mult *= -1;
                temp = num1;
                num1 = num2;
                num2 = temp;
            }
        }

        if (mult == -1)
            result = result.negate();

        return(result);
    }

    // checks the formula for adjacent operators before it is parsed
    private void presyntaxcheck(String FormStr)
    {
        // Tokenizes expstr once, from position 0 to the first ~, before any tree is built. It
        // refuses two operator tokens in a row, such as "3+-4" or "2^-1", and any character
        // GetToken cannot read, while a leading "-" and "(-" pass because "(" is not an operator.
        // token is left as "~" and is replaced by ProcessIntegerFormula.
        String nexttoken = "";
        tokenpos = 0;
        token = GetToken();

        while (!token.equals("~"))
        {
            nexttoken = GetToken();

            // check for math operators next to each other
            if (Operator.indexOf(token) >= 0 && (Operator.indexOf(nexttoken) >= 0)) {
                throw new SyntaxErrorException();
            }


            token = nexttoken;
        }

        // Resetting the cursor lets the parse that follows read the same text from the start.
        tokenpos = 0;
    }


    // add() - returns a new formula for this + f
    public IntegerFormula add(IntegerFormula f)
    {
        // Combines by text: each side is printed with toCodeString, wrapped in parentheses and
        // joined, then the string is parsed into a new instance. For "2+3" and "4" the new text is
        // "(2+3)+(4)"; printed text that fails to parse makes the constructor throw
        // SyntaxErrorException.
        return(new IntegerFormula("(" + this.toCodeString() + ")+("
                                  + f.toCodeString() + ")"));
    }


    // subtract() - returns a new formula for this - f
    public IntegerFormula subtract(IntegerFormula f)
    {
        // The parentheses keep the right side whole, so a - (b+c) is not read as a - b + c.
        return(new IntegerFormula("(" + this.toCodeString() + ")-("
                                  + f.toCodeString() + ")"));
    }


    // negate() - returns a new formula for -this
    public IntegerFormula negate()
    {
        // The leading minus becomes a unary minus node over the whole formula, since FctExpression
        // accepts a minus at the start and the parentheses make it cover every term.
        return(new IntegerFormula("-(" + this.toCodeString() + ")"));
    }


    // multiply() - returns a new formula for this * f
    public IntegerFormula multiply(IntegerFormula f)
    {
        // Parenthesizing both sides keeps each operand's own grouping, so (2+3)*(4) multiplies the
        // sum.
        return(new IntegerFormula("(" + this.toCodeString() + ")*("
                                  + f.toCodeString() + ")"));
    }


    // divide() - returns a new formula for this / f
    public IntegerFormula divide(IntegerFormula f)
    {
        // Evaluation uses BigInteger.divide, so the quotient of the two values truncates toward
        // zero.
        return(new IntegerFormula("(" + this.toCodeString() + ")/("
                                  + f.toCodeString() + ")"));
    }


    // pow() - returns a new formula for this ^ f
    public IntegerFormula pow(IntegerFormula f)
    {
        // With both sides in parentheses, the new "^" node has each whole tree as an operand,
        // regardless of the left association of ^.
        return(new IntegerFormula("(" + this.toCodeString() + ")^("
                                  + f.toCodeString() + ")"));
    }

    /**
     * Carries over only root, through ExpTreenode.clone; expstr stays empty, which Evaluate,
     * toCodeString and isNumber do not read.
     */
    @Override
    public synchronized IntegerFormula clone()
    {
    	IntegerFormula retstr;

        retstr = new IntegerFormula();
        retstr.root = this.root.clone();
        return(retstr);
    }

    // equals method
    public synchronized boolean equals(IntegerFormula elt)
    {
        // Compares the trees with ExpTreenode.equals. The parameter type is IntegerFormula, so
        // this overloads equals: a call through an Object reference, as collections make, runs
        // Object.equals instead.
        return(this.root.equals(elt.root));
    }

    // return true if the formula is just a number
    public synchronized boolean isNumber()
    {
        // True only when the whole formula is a single literal leaf: "7" is a number, "3+4" is
        // not, although it is constant.
        if (root.op_str.equals("#"))
            return(true);
        else
            return(false);
    }

    // convert the code back to a string for displaying the program
    public String toCodeString()
    {
        // Starts with an empty parent operator, so the top node is never wrapped in parentheses.
        return(toCodeStringRec(root, "", false));
    }


    // convert the code back to a string for displaying the program
    private String toCodeStringRec(ExpTreenode root, String ParentOp, boolean rightside)
    {
        // Prints a subtree as formula text. ParentOp is the operator or function name above this
        // node and rightside tells whether this node is that parent's right operand; together they
        // decide whether an operator node needs parentheses to keep its grouping when the text is
        // parsed again.
        String leftstr = "";
        String rightstr = "";
        boolean includeParens;

        if (root == null)
            return("");

        if (Operator.indexOf(root.op_str) >= 0)
        {
            // Operands are printed first, each told this node's operator and which side it sits
            // on.
            leftstr = toCodeStringRec(root.left, root.op_str, false);
            rightstr = toCodeStringRec(root.right, root.op_str, true);
            // An argument-chain link prints its argument, then a comma and the rest of the chain
            // when there is one, so the chain of gcd(12,18,8) prints as 12,18,8.
            if (root.op_str.equals(""))
                return(root.right == null ? leftstr : leftstr + "," + rightstr);
            includeParens = false;
            if (ParentOp.equals("") == true) {
                // do nothing
            }
            else {
                // A looser child under a tighter parent is wrapped, e.g. 2*(3+4). A * or / under *
                // or / is wrapped even on the left, so a parsed (2*3)*4 prints as "(2*3)*4", and a
                // ^ under ^ is wrapped as well. Function names fail the Operator test, so function
                // arguments are printed without extra parentheses.
                if (Operator.indexOf(root.op_str) >= 0
                        && Operator.indexOf(ParentOp) >= 0) {
                    if (AddOperator.indexOf(root.op_str) >= 0
                            && MultOperator.indexOf(ParentOp) >= 0)
                        includeParens = true;
                    if (AddOperator.indexOf(root.op_str) >= 0
                            && PowOperator.indexOf(ParentOp) >= 0)
                        includeParens = true;
                    if (MultOperator.indexOf(root.op_str) >= 0
                            && PowOperator.indexOf(ParentOp) >= 0)
                        includeParens = true;
                    if (MultOperator.indexOf(root.op_str) >= 0
                            && MultOperator.indexOf(ParentOp) >= 0)
                        includeParens = true;
                    if (PowOperator.indexOf(root.op_str) >= 0
                            && PowOperator.indexOf(ParentOp) >= 0)
                        includeParens = true;
                    if ((AddOperator.indexOf(root.op_str) >= 0 || MultOperator.indexOf(root.op_str) >= 0)
                            && ModOperator.indexOf(ParentOp) >= 0)
                        includeParens = true;
                    // % as the right operand of %, and + or - as the right operand of -, are
                    // wrapped, so 8-(3-2) keeps its value of 7 instead of reading as 8-3-2 = 3.
                    if (ModOperator.indexOf(root.op_str) >= 0
                            && (PowOperator.indexOf(ParentOp) >= 0
                                || (ParentOp.equals("%") == true && rightside == true)))
                        includeParens = true;
                    if (AddOperator.indexOf(root.op_str) >= 0
                            && ParentOp.equals("-") == true
                            && rightside == true)
                        includeParens = true;
                    // A unary minus under any operator is wrapped, so 2*(-3) prints in a form
                    // presyntaxcheck accepts instead of "2*-3".
                    if (root.op_str.equals("-") == true 
                            && root.left == null)  // unary minus
                        includeParens = true;
                }
            }
            if (includeParens == true)
                return("(" + leftstr + root.op_str + rightstr + ")");
            else
                return(leftstr + root.op_str + rightstr);
        }
        else if (root.op_str.equals("#"))  // Integer
        {
            // the exponent is the only location where we have to have parentheses
            // if negative and a power is floating above it
            includeParens = false;
            // A negative leaf under ^ prints as (-3), since 2^-3 would be refused as two adjacent
            // operators; parsed literals are never negative.
            if (PowOperator.indexOf(ParentOp) >= 0 && root.num.compareTo(BigInteger.ZERO) < 0) {
                includeParens = true;
            }
            if (includeParens == true)
                return("(" + root.num + ")");
            else
                return("" + root.num);
        }
        else if (!FindFct(root.op_str).equals("")) /* Function call */
        {
            // A function prints its name and, inside parentheses, its single argument or argument
            // chain.
            rightstr = toCodeStringRec(root.right, root.op_str, true);
            return(root.op_str + "(" + rightstr + ")");
        }

        // Reached only for a node whose op_str fits none of the kinds above; such a node prints as
        // nothing.
        return("");
    }


    // number of primes up to 1000000, 2000000, ..., 2000000000
    private int[] piArray = new int[] {
        78498, 148933, 216816, 283146, 348513, 412849, 476648, 539777,
        602489, 664579, 726517, 788060, 849252, 910077, 970704, 1031130,
        1091314, 1151367, 1211050, 1270607, 1329943, 1389261, 1448221,
        1507122, 1565927, 1624527, 1683065, 1741430, 1799676, 1857859,
        1915979, 1973815, 2031667, 2089379, 2146775, 2204262, 2261623,
        2318966, 2376402, 2433654, 2490756, 2547620, 2604535, 2661384,
        2718160, 2775053, 2831693, 2888144, 2944531, 3001134, 3057494,
        3113843, 3170052, 3226203, 3282200, 3338330, 3394435, 3450336,
        3506314, 3562115, 3618045, 3673600, 3729306, 3785086, 3840554,
        3896123, 3951767, 4007342, 4062674, 4118064, 4173373, 4228658,
        4284089, 4339254, 4394304, 4449611, 4504535, 4559544, 4614444,
        4669382, 4724409, 4779430, 4834317, 4889139, 4943731, 4998470,
        5053180, 5107832, 5162565, 5216954, 5271659, 5326237, 5380681,
        5435104, 5489749, 5544201, 5598565, 5652996, 5707123, 5761455,
        5815663, 5869979, 5924283, 5978489, 6032696, 6086767, 6140828,
        6194963, 6249178, 6303309, 6357241, 6411057, 6465061, 6518853,
        6572650, 6626563, 6680446, 6734218, 6787896, 6841648, 6895267,
        6949036, 7002672, 7056480, 7110142, 7163814, 7217427, 7271035,
        7324733, 7378187, 7431705, 7485189, 7538552, 7591934, 7645461,
        7698729, 7752208, 7805490, 7858828, 7912199, 7965300, 8018617,
        8072049, 8125404, 8178593, 8231786, 8285087, 8338205, 8391355,
        8444396, 8497392, 8550438, 8603417, 8656577, 8709553, 8762625,
        8815685, 8868644, 8921449, 8974458, 9027512, 9080229, 9133143,
        9186257, 9238982, 9291664, 9344548, 9397464, 9450213, 9503083,
        9555821, 9608677, 9661380, 9714172, 9766772, 9819559, 9872270,
        9925035, 9977590, 10030385, 10082779, 10135281, 10187596, 10240245, 10292986, 10345560,
        10397997, 10450557, 10502949, 10555473, 10607772, 10660027, 10712561, 10765026, 10817577,
        10869898, 10922124, 10974278, 11026574, 11078937, 11131263, 11183649, 11235788, 11288173,
        11340473, 11392650, 11444931, 11497215, 11549299, 11601626, 11653663, 11705864, 11758013, 
        11810024, 11862268, 11914393, 11966407, 12018436, 12070532, 12122540, 12174477, 12226563, 
        12278712, 12330765, 12382875, 12434729, 12486755, 12538537, 12590654, 12642573, 12694599, 
        12746545, 12798431, 12850026, 12902017, 12953908, 13005895, 13057898, 13109822, 13161544, 
        13213617, 13265291, 13316916, 13368620, 13420660, 13472383, 13524076, 13575771, 13627551, 
        13679318, 13731050, 13782682, 13834361, 13886083, 13937817, 13989537, 14040984, 14092715, 
        14144310, 14195860, 14247571, 14299152, 14350951, 14402219, 14453785, 14505592, 14556886, 
        14608448, 14660043, 14711384, 14762862, 14814214, 14865697, 14917295, 14968846, 15020367, 
        15071817, 15123267, 15174578, 15226069, 15277476, 15329014, 15380276, 15431674, 15482881, 
        15534212, 15585402, 15636843, 15688229, 15739663, 15790838, 15842181, 15893470, 15944880, 
        15996202, 16047298, 16098597, 16149943, 16200967, 16252325, 16303625, 16354882, 16405993, 
        16457064, 16508424, 16559607, 16610789, 16661969, 16713324, 16764521, 16815638, 16866630, 
        16917882, 16968961, 17020043, 17071133, 17122216, 17173312, 17224188, 17275206, 17326312, 
        17377208, 17428292, 17479433, 17530338, 17581384, 17632453, 17683547, 17734365, 17785475, 
        17836192, 17887188, 17938268, 17989176, 18040147, 18091001, 18141872, 18192776, 18243774, 
        18294605, 18345720, 18396627, 18447412, 18498370, 18549341, 18600201, 18651056, 18701716, 
        18752415, 18803526, 18854269, 18904991, 18955897, 19006677, 19057537, 19108303, 19159066, 
        19209827, 19260633, 19311288, 19361840, 19412567, 19463354, 19514149, 19564810, 19615622, 
        19666438, 19717158, 19767785, 19818405, 19868876, 19919637, 19970208, 20020806, 20071754, 
        20122491, 20173239, 20224017, 20274727, 20325373, 20376135, 20426741, 20477362, 20527806, 
        20578460, 20628882, 20679457, 20730164, 20780642, 20831210, 20881611, 20932144, 20982841, 
        21033181, 21083785, 21134287, 21184682, 21235262, 21285617, 21336326, 21386752, 21437159, 
        21487641, 21538120, 21588590, 21639149, 21689590, 21739950, 21790360, 21840713, 21891214, 
        21941574, 21991997, 22042405, 22092825, 22143224, 22193648, 22244031, 22294342, 22344479, 
        22394864, 22445310, 22495598, 22546018, 22596508, 22646939, 22697090, 22747395, 22797780, 
        22848050, 22898360, 22948551, 22998796, 23048964, 23099441, 23149656, 23199850, 23250100, 
        23300474, 23350555, 23400956, 23451220, 23501627, 23551824, 23602035, 23652066, 23702378, 
        23752667, 23802834, 23853038, 23903156, 23953378, 24003460, 24053735, 24103845, 24154113, 
        24204439, 24254293, 24304408, 24354548, 24404630, 24454752, 24505006, 24555196, 24605171, 
        24655370, 24705561, 24755713, 24805788, 24855718, 24905841, 24956022, 25005868, 25055922, 
        25105830, 25155896, 25205947, 25256171, 25306204, 25356424, 25406425, 25456374, 25506334, 
        25556351, 25606441, 25656460, 25706416, 25756427, 25806243, 25856368, 25906305, 25956201, 
        26006210, 26056252, 26106107, 26156234, 26206119, 26256084, 26305978, 26355867, 26405785, 
        26455543, 26505134, 26555172, 26605023, 26654829, 26704754, 26754567, 26804388, 26854252, 
        26903903, 26953822, 27003664, 27053463, 27103130, 27152924, 27203001, 27252949, 27302816, 
        27352687, 27402381, 27452187, 27501947, 27551841, 27601606, 27651313, 27701193, 27751146, 
        27800938, 27850698, 27900432, 27950159, 27999982, 28049753, 28099444, 28149331, 28199120, 
        28248909, 28298603, 28348381, 28398127, 28447774, 28497413, 28546985, 28596649, 28646460, 
        28696018, 28745851, 28795586, 28845356, 28895220, 28944960, 28994767, 29044474, 29093994, 
        29143617, 29193256, 29242981, 29292668, 29342150, 29391791, 29441496, 29491119, 29540804, 
        29590354, 29639933, 29689484, 29739140, 29788838, 29838286, 29887855, 29937407, 29987066, 
        30036731, 30086302, 30135807, 30185460, 30234981, 30284454, 30334175, 30383722, 30433184, 
        30482923, 30532526, 30581855, 30631370, 30680877, 30730410, 30779803, 30829544, 30879221, 
        30928847, 30978262, 31027749, 31077222, 31127003, 31176584, 31225916, 31275333, 31324703, 
        31374326, 31423769, 31473246, 31523002, 31572479, 31621686, 31671195, 31720628, 31770046, 
        31819444, 31868876, 31918214, 31967834, 32017199, 32066671, 32116110, 32165397, 32214481, 
        32263900, 32313388, 32362777, 32412094, 32461404, 32510850, 32560335, 32609555, 32658986, 
        32708605, 32757924, 32807229, 32856523, 32905969, 32955116, 33004401, 33053808, 33103188, 
        33152570, 33201935, 33251196, 33300450, 33349963, 33399181, 33448455, 33497659, 33546757, 
        33596260, 33645473, 33694873, 33744130, 33793395, 33842822, 33891993, 33941286, 33990608, 
        34039791, 34088991, 34138311, 34187634, 34236856, 34286170, 34335461, 34384788, 34433987, 
        34483320, 34532324, 34581680, 34630881, 34679946, 34729158, 34778319, 34827668, 34876738, 
        34926056, 34975219, 35024348, 35073432, 35122488, 35171551, 35220843, 35270167, 35319025, 
        35368267, 35417204, 35466467, 35515742, 35564961, 35614268, 35663289, 35712542, 35761747, 
        35811036, 35860103, 35909123, 35958164, 36007470, 36056729, 36105830, 36154817, 36203787, 
        36252931, 36301989, 36351146, 36400317, 36449378, 36498424, 36547524, 36596552, 36645685, 
        36694782, 36743905, 36792831, 36841912, 36891077, 36940012, 36989040, 37037878, 37086984, 
        37136085, 37185001, 37234048, 37283227, 37332234, 37381310, 37430438, 37479513, 37528390, 
        37577296, 37626483, 37675354, 37724170, 37773147, 37822130, 37871069, 37920091, 37968958, 
        38017983, 38066899, 38115870, 38164912, 38213987, 38262982, 38312177, 38361126, 38409889, 
        38458832, 38507684, 38556412, 38605445, 38654138, 38703181, 38751974, 38800943, 38849868, 
        38898611, 38947588, 38996820, 39045717, 39094574, 39143205, 39192219, 39241105, 39290081, 
        39339141, 39387784, 39436495, 39485239, 39534057, 39583071, 39632001, 39680979, 39729918, 
        39778826, 39827742, 39876497, 39925351, 39974124, 40022897, 40071843, 40120624, 40169476, 
        40218331, 40267235, 40316093, 40365081, 40413898, 40462834, 40511672, 40560344, 40609242, 
        40658253, 40707108, 40755964, 40804719, 40853509, 40902120, 40950999, 40999834, 41048835, 
        41097724, 41146179, 41195027, 41243865, 41292494, 41341174, 41390191, 41438957, 41487851, 
        41536633, 41585352, 41634187, 41683026, 41731567, 41780271, 41828944, 41877774, 41926574, 
        41975396, 42024136, 42072866, 42121502, 42170332, 42218946, 42267626, 42316400, 42364890, 
        42413667, 42462358, 42510957, 42559740, 42608404, 42657118, 42705714, 42754493, 42803233, 
        42851977, 42900565, 42949209, 42997965, 43046648, 43095410, 43144081, 43192662, 43241484, 
        43290189, 43338715, 43387395, 43435898, 43484433, 43533285, 43581966, 43630472, 43679052, 
        43727659, 43776394, 43825064, 43873716, 43922240, 43970836, 44019492, 44067840, 44116342, 
        44164907, 44213551, 44262160, 44310825, 44359410, 44407946, 44456734, 44505309, 44553888, 
        44602501, 44650972, 44699561, 44748179, 44796869, 44845232, 44893652, 44942099, 44990793, 
        45039361, 45087676, 45136277, 45184956, 45233380, 45281859, 45330246, 45378800, 45427511, 
        45475999, 45524412, 45572955, 45621291, 45669955, 45718516, 45766966, 45815446, 45863832, 
        45912320, 45960794, 46009215, 46057891, 46106415, 46154594, 46203240, 46251506, 46300204, 
        46348804, 46397358, 46445757, 46494557, 46543066, 46591670, 46640332, 46688525, 46737167, 
        46785649, 46834158, 46882421, 46930977, 46979583, 47028189, 47076514, 47124858, 47173239, 
        47221646, 47270127, 47318613, 47366855, 47415176, 47463433, 47511920, 47560369, 47608751, 
        47657333, 47705668, 47754245, 47802487, 47850875, 47899338, 47947424, 47995941, 48044242, 
        48092613, 48141173, 48189451, 48237843, 48286157, 48334789, 48383112, 48431471, 48479780, 
        48528067, 48576435, 48624888, 48673310, 48721576, 48770016, 48818495, 48866824, 48915316, 
        48963799, 49012057, 49060500, 49108963, 49157163, 49205448, 49253783, 49302104, 49350437, 
        49398798, 49447269, 49495476, 49543720, 49591984, 49640342, 49688422, 49736817, 49785147, 
        49833305, 49881580, 49929810, 49978123, 50026547, 50074984, 50123339, 50171631, 50219918, 
        50268203, 50316438, 50364709, 50413040, 50461305, 50509609, 50557836, 50606115, 50654400, 
        50702780, 50751137, 50799577, 50847534, 50895689, 50943951, 50992149, 51040412, 51088682, 
        51137125, 51185201, 51233525, 51281664, 51329983, 51378189, 51426549, 51474752, 51522844, 
        51571255, 51619507, 51667746, 51716051, 51764149, 51812321, 51860654, 51908828, 51957028, 
        52005085, 52053384, 52101635, 52149795, 52197843, 52246045, 52294318, 52342581, 52390783, 
        52438841, 52486822, 52535054, 52583238, 52631520, 52679613, 52727899, 52776212, 52824367, 
        52872612, 52920799, 52968968, 53016988, 53065074, 53113216, 53161242, 53209278, 53257350, 
        53305528, 53353700, 53401925, 53449914, 53498027, 53546050, 53594221, 53642203, 53690507, 
        53738557, 53786635, 53834650, 53882741, 53930837, 53979271, 54027276, 54075529, 54123789, 
        54171919, 54219990, 54268259, 54316419, 54364433, 54412335, 54460514, 54508462, 54556494, 
        54604475, 54652611, 54700635, 54748681, 54796932, 54845050, 54893224, 54941452, 54989426, 
        55037564, 55085799, 55133730, 55181788, 55229865, 55277885, 55325982, 55374236, 55422138, 
        55470111, 55518285, 55566317, 55614327, 55662470, 55710422, 55758317, 55806510, 55854625, 
        55902705, 55950633, 55998580, 56046771, 56094799, 56142903, 56190816, 56238854, 56286770, 
        56334815, 56382751, 56430704, 56478599, 56526534, 56574616, 56622753, 56670694, 56718734, 
        56766730, 56814657, 56862377, 56910447, 56958506, 57006357, 57054456, 57102236, 57150182, 
        57198028, 57246183, 57293878, 57341635, 57389642, 57437300, 57485313, 57533372, 57581414, 
        57629272, 57677065, 57724818, 57772644, 57820491, 57868448, 57916431, 57964345, 58012306, 
        58060275, 58108281, 58156318, 58204324, 58252361, 58300241, 58348154, 58396187, 58444145, 
        58491879, 58539733, 58587601, 58635685, 58683646, 58731651, 58779545, 58827531, 58875435, 
        58923244, 58971083, 59019102, 59066937, 59114955, 59162898, 59210776, 59258712, 59306466, 
        59354532, 59402285, 59450024, 59498032, 59545726, 59593464, 59641307, 59689128, 59736951, 
        59784704, 59832543, 59880506, 59928467, 59976241, 60024068, 60071872, 60119748, 60167524, 
        60215368, 60263242, 60311017, 60358973, 60406918, 60454705, 60502454, 60550243, 60597964, 
        60645623, 60693407, 60741362, 60789228, 60837065, 60884898, 60932761, 60980529, 61028405, 
        61076319, 61124103, 61171819, 61219588, 61267456, 61315226, 61363045, 61411047, 61458779, 
        61506552, 61554344, 61602108, 61649818, 61697456, 61745046, 61792784, 61840455, 61888328, 
        61936309, 61984162, 62031718, 62079468, 62127207, 62175043, 62222855, 62270676, 62318380, 
        62366021, 62413737, 62461426, 62509066, 62556830, 62604550, 62652440, 62700266, 62748087, 
        62795776, 62843676, 62891482, 62939248, 62987036, 63034806, 63082565, 63130101, 63177765, 
        63225464, 63273256, 63320966, 63368645, 63416467, 63464150, 63511849, 63559563, 63607215, 
        63655188, 63702991, 63750727, 63798708, 63846262, 63893884, 63941673, 63989313, 64036928, 
        64084676, 64132234, 64179938, 64227796, 64275439, 64323161, 64370813, 64418319, 64466085, 
        64513652, 64561382, 64609241, 64656773, 64704461, 64752124, 64799898, 64847676, 64895301, 
        64942850, 64990438, 65037966, 65085553, 65133076, 65180735, 65228333, 65276108, 65323839, 
        65371410, 65418928, 65466657, 65514502, 65562064, 65609780, 65657567, 65705361, 65753019, 
        65800592, 65848174, 65895750, 65943334, 65990681, 66038347, 66086040, 66133596, 66181282, 
        66228871, 66276628, 66324153, 66371643, 66419178, 66466800, 66514369, 66561962, 66609569, 
        66657104, 66704616, 66752057, 66800080, 66847593, 66895374, 66942859, 66990613, 67038476, 
        67086016, 67133252, 67180851, 67228644, 67276232, 67323835, 67371398, 67418857, 67466534, 
        67514105, 67561786, 67609216, 67656804, 67704153, 67751927, 67799556, 67847183, 67895009, 
        67942496, 67990112, 68037669, 68085138, 68132748, 68180341, 68227869, 68275498, 68323054, 
        68370698, 68417982, 68465558, 68512967, 68560537, 68608135, 68655625, 68703202, 68750701, 
        68798034, 68845447, 68893074, 68940394, 68987877, 69035407, 69082921, 69130509, 69178062, 
        69225432, 69272884, 69320454, 69367883, 69415229, 69462667, 69510341, 69557935, 69605640, 
        69653068, 69700399, 69748117, 69795526, 69842921, 69890477, 69937932, 69985473, 70032920, 
        70080340, 70127723, 70175224, 70222468, 70269889, 70317597, 70364918, 70412453, 70459856, 
        70507231, 70554644, 70602184, 70649705, 70697299, 70744529, 70791945, 70839568, 70887087, 
        70934626, 70982175, 71029474, 71076898, 71124408, 71171776, 71219271, 71266542, 71314032, 
        71361502, 71409034, 71456529, 71504041, 71551413, 71598644, 71646152, 71693544, 71741058, 
        71788315, 71835586, 71883002, 71930647, 71977888, 72025295, 72072759, 72120089, 72167710, 
        72215165, 72262470, 72310027, 72357409, 72404762, 72452096, 72499469, 72546777, 72594224, 
        72641723, 72689085, 72736586, 72783953, 72831347, 72878828, 72926293, 72973511, 73021132, 
        73068429, 73115751, 73163044, 73210380, 73257661, 73304900, 73352211, 73399569, 73447117, 
        73494385, 73541801, 73589353, 73636769, 73684381, 73731779, 73779064, 73826457, 73873574, 
        73921002, 73968292, 74015713, 74063124, 74110604, 74158096, 74205495, 74252677, 74300249, 
        74347510, 74395039, 74442411, 74489894, 74537161, 74584574, 74631952, 74679258, 74726528, 
        74773812, 74821103, 74868305, 74915529, 74963046, 75010594, 75057841, 75105157, 75152636, 
        75199715, 75246760, 75294080, 75341402, 75388615, 75436036, 75483302, 75530673, 75577864, 
        75625393, 75672734, 75719912, 75767131, 75814554, 75861857, 75909114, 75956347, 76003694, 
        76051115, 76098365, 76146047, 76193201, 76240293, 76287578, 76334920, 76382120, 76429369, 
        76476587, 76523864, 76571014, 76618438, 76665612, 76712876, 76760121, 76807274, 76854605, 
        76901918, 76949312, 76996546, 77043758, 77091082, 77138516, 77185774, 77232982, 77280265, 
        77327469, 77374616, 77421984, 77469183, 77516398, 77563693, 77610777, 77657798, 77704950, 
        77752256, 77799240, 77846530, 77893716, 77941017, 77988160, 78035499, 78082659, 78129796, 
        78176943, 78224056, 78271464, 78318678, 78366061, 78413395, 78460683, 78507915, 78555085, 
        78602338, 78649487, 78696903, 78743998, 78791147, 78838401, 78885546, 78932787, 78979967, 
        79027166, 79074491, 79121646, 79168726, 79215779, 79263222, 79310275, 79357511, 79404494, 
        79451833, 79499044, 79546158, 79593312, 79640626, 79687845, 79735003, 79782221, 79829331, 
        79876424, 79923617, 79970617, 80017714, 80065061, 80112218, 80159270, 80206517, 80253611, 
        80300680, 80347828, 80394795, 80442131, 80489487, 80536599, 80583640, 80630776, 80677858, 
        80725029, 80772214, 80819427, 80866553, 80913764, 80960862, 81008236, 81055478, 81102580, 
        81149762, 81196921, 81244206, 81291178, 81338327, 81385566, 81432721, 81479799, 81526869, 
        81573639, 81620882, 81667930, 81715105, 81762184, 81809269, 81856425, 81903413, 81950492, 
        81997406, 82044462, 82091453, 82138739, 82185855, 82233076, 82279850, 82327046, 82374013, 
        82421313, 82468388, 82515364, 82562666, 82609694, 82656785, 82703767, 82750863, 82797967, 
        82845152, 82892311, 82939148, 82986239, 83033297, 83080388, 83127511, 83174822, 83221805, 
        83268774, 83315996, 83362942, 83410134, 83457242, 83504177, 83551311, 83598515, 83645670, 
        83692860, 83739967, 83786940, 83834017, 83881034, 83927912, 83974963, 84022133, 84069054, 
        84116110, 84163019, 84210214, 84257157, 84304136, 84351173, 84398343, 84445505, 84492644, 
        84539699, 84586587, 84633952, 84680888, 84728032, 84774965, 84821821, 84868875, 84915915, 
        84963183, 85010165, 85057234, 85104323, 85151397, 85198500, 85245436, 85292493, 85339444, 
        85386311, 85433564, 85480329, 85527395, 85574438, 85621374, 85668241, 85715146, 85762150, 
        85809106, 85855944, 85903012, 85950096, 85997055, 86044101, 86091158, 86138068, 86185052, 
        86232156, 86279061, 86326151, 86373203, 86420017, 86466867, 86514020, 86560976, 86607991, 
        86654975, 86701913, 86749044, 86796116, 86842937, 86889874, 86936958, 86984006, 87030948, 
        87077807, 87124722, 87171749, 87218766, 87265809, 87312729, 87359663, 87406610, 87453575, 
        87500468, 87547454, 87594406, 87641227, 87688152, 87735052, 87782128, 87828993, 87876045, 
        87923092, 87970193, 88016988, 88063987, 88110875, 88157885, 88204831, 88251701, 88298710, 
        88345435, 88392508, 88439515, 88486408, 88533488, 88580407, 88627468, 88674424, 88721463, 
        88768444, 88815526, 88862422, 88909407, 88956227, 89003132, 89050014, 89096905, 89143789, 
        89190650, 89237578, 89284569, 89331502, 89378345, 89425177, 89472271, 89518982, 89565852, 
        89612780, 89659677, 89706597, 89753322, 89800273, 89847035, 89893938, 89940681, 89987715, 
        90034676, 90081512, 90128377, 90175308, 90222207, 90269041, 90315892, 90362830, 90409453, 
        90456779, 90503589, 90550441, 90597295, 90644218, 90691029, 90737943, 90784754, 90831627, 
        90878488, 90925484, 90972310, 91019234, 91066076, 91112782, 91159487, 91206350, 91253152, 
        91300090, 91346953, 91393638, 91440545, 91487594, 91534529, 91581440, 91628210, 91674904, 
        91721756, 91768572, 91815416, 91862402, 91909095, 91955784, 92002792, 92049434, 92096345, 
        92143195, 92190004, 92236724, 92283573, 92330500, 92377401, 92424004, 92470946, 92517828, 
        92564735, 92611517, 92658170, 92705015, 92751699, 92798605, 92845268, 92892003, 92938801, 
        92985578, 93032712, 93079603, 93126319, 93173148, 93220071, 93266834, 93313636, 93360378, 
        93407111, 93454139, 93500958, 93547928, 93594842, 93641365, 93688290, 93735020, 93781964, 
        93828786, 93875448, 93922239, 93968951, 94015751, 94062554, 94109227, 94156024, 94202796, 
        94249618, 94296491, 94343217, 94389887, 94436623, 94483423, 94530035, 94576845, 94623536, 
        94670456, 94717120, 94763892, 94810461, 94857473, 94904162, 94950995, 94997879, 95044616, 
        95091409, 95138164, 95184911, 95231759, 95278640, 95325199, 95371903, 95418606, 95465364, 
        95512078, 95558713, 95605575, 95652382, 95699052, 95745880, 95792856, 95839354, 95886225, 
        95933241, 95979930, 96026837, 96073481, 96120220, 96166909, 96213675, 96260444, 96307076, 
        96353875, 96400472, 96447324, 96493873, 96540802, 96587428, 96634100, 96680776, 96727415, 
        96774255, 96821037, 96867597, 96914492, 96961365, 97008033, 97054923, 97101540, 97148286, 
        97194974, 97241837, 97288440, 97335320, 97382085, 97428638, 97475304, 97522129, 97568736, 
        97615556, 97662238, 97708927, 97755641, 97802257, 97848926, 97895823, 97942370, 97989242, 
        98035769, 98082344, 98129207, 98175707, 98222287 };
    
} // end IntegerFormula class
