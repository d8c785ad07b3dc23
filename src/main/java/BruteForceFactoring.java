import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameEvent;

@SuppressWarnings("serial")
public class BruteForceFactoring extends CryptToolsSubs {
	
	private Clipboard clipboard;
	
	/**
	 * Input Area for specifying the number to be factored 
	 */
	 public ClassLoader cl =this.getClass().getClassLoader(); 
	private JPanel InputPanel;
	private JTextField InputNumber;
	private JLabel NLabel;
	
	/**
	 *  Output Pane for the computed factorization
	 */
	private CryptOutputPanel OutputPanel;
	
	/**
	 * Radio buttons to choose which divisors are tried 
	 */
	private JRadioButton useProbablePrimes;
	private JRadioButton useOdds;

	/**
	 * Computation thread for factoring the number 
	 */
	private FactorBruteForce computeThread=null;
	
	/**
	 * Button to start or abort the factorization  
	 */
	private JButton factor;
	private JPanel OptionsPanel;
	
	/**
	 * Used to keep track of the time it takes to factor the number 
	 */
	private long startTime, endTime;
	
	/**
	 *  Status bar showing info about the background progress 
	 */
	private StatusBar status;

	/**
	 *   Constructor just calls parent constructor and then BruteForceFactoringSetup();
	 * @param p parent screen
	 */
	public BruteForceFactoring(CryptTools p){
		super();
		parent=p;
		// parent must be set before this call, because setup reads parent.InputOuputFont.
		BruteForceFactoringSetup();
	}
	
	/**
	 *  Sets the look of the window, instantiates all the objects, and workers 
	 * 
	 */
	public void BruteForceFactoringSetup(){
		QuickHelpPage="BruteForceFactoringQH.html";
        // Closing is not automatic; internalFrameClosed below cancels any running worker when the
        // frame does close.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
		setResizable(true);	
		setClosable(true);
		setMaximizable(true);
		setIconifiable(true);
		
		this.addInternalFrameListener(this);
		JPanel iconPanel=new JPanel();
		this.setFrameIcon(null);
		
		setTitle("Brute Force Factoring");
		OutputPanel=new CryptOutputPanel();
		
		InputPanel = new JPanel();
		InputNumber=new JTextField();
		InputNumber.setFont(parent.InputOuputFont);
				
		InputPanel.setBorder(BorderFactory.createTitledBorder(" Input "));
		OutputPanel.setTextFont(parent.InputOuputFont);
		
		factor = new JButton("Factor");
		factor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The button text doubles as the state flag: "Factor" means idle, and "Abort"
				// means a worker is running.
				if(factor.getText().equalsIgnoreCase("Factor")){
					factor.setText("Abort");
					onFactor();
				}else{
					factor.setText("Factor");
					onAbort();
				}
			}
		});
		
		NLabel=new JLabel(" n = ");
		InputPanel.setLayout(new BoxLayout(InputPanel, BoxLayout.X_AXIS));
		
		InputPanel.add(NLabel);
		InputPanel.add(InputNumber);
		InputPanel.add(factor);
		InputPanel.add(Box.createHorizontalGlue());
		
		//setup the options panel 
		OptionsPanel=new JPanel();
		OptionsPanel.setBorder(BorderFactory.createTitledBorder(" Options "));
		useProbablePrimes=new JRadioButton("Use Only Probable Primes");
		useOdds=new JRadioButton("Use 2 and All Odd Numbers");
		
		ButtonGroup optsGroup=new ButtonGroup();
		optsGroup.add(useProbablePrimes);
		optsGroup.add(useOdds);
		
		
		useProbablePrimes.setSelected(true);
		
		JPanel ProbablePrimesPanel=new JPanel();
		ProbablePrimesPanel.setLayout(new BoxLayout(ProbablePrimesPanel, BoxLayout.X_AXIS));
		ProbablePrimesPanel.add(useProbablePrimes);
		ProbablePrimesPanel.add(Box.createHorizontalGlue());
		
		JPanel OddsPanel=new JPanel();
		OddsPanel.setLayout(new BoxLayout(OddsPanel, BoxLayout.X_AXIS));
		OddsPanel.add(useOdds);
		OddsPanel.add(Box.createHorizontalGlue());
	
		OptionsPanel.setLayout(new BoxLayout(OptionsPanel, BoxLayout.Y_AXIS));
		OptionsPanel.add(ProbablePrimesPanel);
		OptionsPanel.add(OddsPanel);
		
		
		JPanel ExtractOptionsPanel=new JPanel();
		ExtractOptionsPanel.setLayout(new BoxLayout(ExtractOptionsPanel, BoxLayout.Y_AXIS));
		ExtractOptionsPanel.add(InputPanel);
		ExtractOptionsPanel.add(OptionsPanel);
		
		status=new StatusBar();
		
		//Layout components
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(ExtractOptionsPanel, BorderLayout.NORTH);
		getContentPane().add(OutputPanel, BorderLayout.CENTER); 
		getContentPane().add(status, BorderLayout.SOUTH); 
		
		//try and get a valid clipboard
		try{
			 // In a headless environment there is no system clipboard, so clipboard stays null and
			 // users of it must check for that.
			 clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		}catch(HeadlessException hex){
			clipboard=null;
		}
	}
	
	/**
	 * passes major exceptions on to the parent
	 * 
	 */
	public void processMajorException(Throwable e)
	{
		parent.processMajorException(e);
	}
	
	/**
	 * handles when the user requests the computation to be aborted
	 * 
	 */
	public void onAbort(){
		if(computeThread!=null){
			// The loop never blocks, so the interrupt does not stop it directly; the worker ends
			// at its next isCancelled() check.
			computeThread.cancel(true);
		}
		
		factor.setText("Factor");
		status.clear();
	}
	
	public void internalFrameClosed(InternalFrameEvent e){
		super.internalFrameClosed(e);
		// Cancels any running worker so it does not keep factoring after the window is gone.
		onAbort();
	}

	
	/**
	 * Background Worker for factoring the number by trial division
	 *
	 */
	class FactorBruteForce extends SwingWorker<ArrayList<BigInteger>, String> {    
		BigInteger num;
		CryptOutputPanel op;
		
		public FactorBruteForce(BigInteger n, CryptOutputPanel o){
			num=n;
			op=o;
		}
		
		public ArrayList<BigInteger> doInBackground() {  
			ArrayList<BigInteger> Factors=new ArrayList<BigInteger>();
			
			BigInteger d=new BigInteger("2");
	        BigInteger two=new BigInteger("2");
	        
	        boolean done=false;
	        
	        while(done==false){
	        	// Publishes every pass, but process() shows only the newest message of each batch.
	        	publish("Divisor: "+d.toString()+"     Factors Found: "+Factors.size()); 
	        	
	        	// Termination relies on this test rather than a square-root bound. Once the
	        	// remaining cofactor is prime it is recorded and num becomes 1, so the loop stops.
	        	// For example, 360 gives 2,2,2,3,3 and then the prime 5.
	        	if(num.isProbablePrime(100)){
	        		//n is prime! So add it to the list and be done!
	        		Factors.add(num);
	        		num=BigInteger.ONE;
	        		done=true;
	        	}
	        	
	        	//while the number is divisble by d, add it to the product and divide the number
	        	while(num.signum()!=0 && num.mod(d).equals(BigInteger.ZERO)){
	        		Factors.add(d);
	        		num=num.divide(d);
	        	}
	        	
	        	//compute the next possible divisor   
	        	if(useProbablePrimes.isSelected()){
	        		//if the user selects to try only probable primes, try the next one
	        		d=d.nextProbablePrime();
	        	}else{
	        		//after 2 go to 3 - 2 is the only even number that can be prime
	        		if(d.equals(two)){
	        			d=new BigInteger("3");
	        		}else{
	        			//the user wants to try every odd number
	        			d=d.add(two);
	        		}
	        	}
	        	
	        	//the number to be factored is not possible to factor down anymore!!
	        	if(d.compareTo(num.abs())>0){
	        		done=true;
	        	}
	        	
	        	//check to see if the user canceled
	        	if(isCancelled()){
	        		return null;
	        	}
	        };
	        
			return Factors;
		}    
	  
		protected void process(List<String> chunks) {  
			
			// Skips late progress updates after an abort so the cleared status bar stays empty.
			if(isCancelled()){
				return;
			}
			
			int n=chunks.size();
			if(n==0){
				return;
			}
			
			//let's just handle the last chunk in the list of chunks
			String info=chunks.get(n-1);
			if(info!=null){
				status.setLeft(info);
			}
			
			//update the time it's been along side it.
			long nowTime=System.currentTimeMillis();
			// The elapsed time is truncated to whole seconds.
			status.setRight(((int)((nowTime-startTime)/1000.0))+" s");
			
		}  
	  
		protected void done() {  
			endTime=System.currentTimeMillis();
			String outstr="";
			
			try { 
				// For input 1 the list is empty and every output line is just its brackets.
				ArrayList<BigInteger> Factors=(ArrayList<BigInteger>)get();
				
				String multstr="";
				for(int i=0;i<Factors.size();i++){
					multstr+=Factors.get(i).toString();
					if(i<Factors.size()-1){
						multstr+=" * ";
					}
				}
				multstr+="\n\n";
				
				ArrayList<BigInteger>SingleFactors=new ArrayList<BigInteger>();
				ArrayList<BigInteger>Mult=new ArrayList<BigInteger>();
				
				// Groups equal factors and counts them, in order of first appearance. For example,
				// [2,2,2,3,3,5] gives SingleFactors [2,3,5] and Mult [3,2,1]. That yields "2^3 *
				// 3^2 * 5", "[[2,3], [3,2], [5,1]]" and "{{2,3}, {3,2}, {5,1}}".
				for(int i=0;i<Factors.size();i++){
					BigInteger fact=Factors.get(i);
					
					if(SingleFactors.size()!=0){
						int pos=-1;
						for(int j=0;j<SingleFactors.size();j++){
							if(fact.equals(SingleFactors.get(j))){
								pos=j;
							}
						}
						
						if(pos>-1){
							BigInteger mlt=Mult.get(pos);
							mlt=mlt.add(BigInteger.ONE);
							Mult.set(pos, mlt);
						}else{
							SingleFactors.add(fact);
							Mult.add(BigInteger.ONE);
						}
					}else{
						SingleFactors.add(fact);
						Mult.add(BigInteger.ONE);
					}
				}
				
				String multstrpow="";
				for (int i=0;i<SingleFactors.size();i++){
					BigInteger fact=SingleFactors.get(i);
					BigInteger mlt=Mult.get(i);
					
					if(mlt.equals(BigInteger.ONE)){
						multstrpow+=SingleFactors.get(i).toString();
					}else{
						multstrpow+=SingleFactors.get(i).toString()+"^"+mlt.toString();
					}
					
					if(i<SingleFactors.size()-1){
						multstrpow+=" * ";
					}
				}
				multstrpow+="\n\n";
				
				
				String maxlist="[";
				for (int i=0;i<SingleFactors.size();i++){
					BigInteger fact=SingleFactors.get(i);
					BigInteger mlt=Mult.get(i);
					maxlist+="["+SingleFactors.get(i).toString()+","+mlt.toString()+"]";
					
					if(i<SingleFactors.size()-1){
						maxlist+=", ";
					}
				}
				maxlist+="] \n\n";
				
				String mathlist="{";
				for (int i=0;i<SingleFactors.size();i++){
					BigInteger fact=SingleFactors.get(i);
					BigInteger mlt=Mult.get(i);
					mathlist+="{"+SingleFactors.get(i).toString()+","+mlt.toString()+"}";
					
					if(i<SingleFactors.size()-1){
						mathlist+=", ";
					}
				}
				mathlist+="} \n\n";
				
				
				//write all factors of the product
				outstr+=multstr;
				
				//write the distinct factors of the product with their exponents
				outstr+=multstrpow;

				//write the factors as a MAXIMA style list
				outstr+=maxlist;

				//write the factors as a MATHEMATICA style list
				outstr+=mathlist;
				
				
				outstr+="Time: "+((endTime-startTime)/1000.0)+" sec.\n";
				op.setText(outstr);
				
			}catch(CancellationException ce){
				outstr="Calculation Aborted by the User\n";
				outstr+="Time: "+((endTime-startTime)/1000.0)+" sec.\n";
				op.setText(outstr);
			} catch (Exception e) { 
				outstr="Calculation Error \n";
				outstr+="Time: "+((endTime-startTime)/1000.0)+" sec.\n";
				op.setText(outstr);
			}
			
			
			enableWindow();
			// Clearing the reference makes a later onAbort a no-op for this finished worker.
			computeThread=null;
			factor.setText("Factor");
			status.clear();
			
		}  
	}
	
	/**
	 * Sets up everything for the background process to factor the number  
	 */
	public void onFactor(){
		
		try{
			//get the number to be factored 
			BigInteger n=new BigInteger(InputNumber.getText().trim());
			
			/*
			 * 	worker that factors the number by trial division  
			 * 
			 */
			computeThread=new FactorBruteForce( n, OutputPanel);
			//while it does the calculation, I'd like to update the user with how much time it's going so they don't worry.
			startTime=System.currentTimeMillis();
			computeThread.execute();
			// The factor button is left enabled so the user can still abort.
			disableWindow();
			OutputPanel.setText("Working...");
			
				
		}catch (Exception e){
			OutputPanel.setText("Calculation Error");
			factor.setText("Factor");
		}
	}
	
	/**
	 * Method for enabling or disabling the windows 
	 * @param b true = enable, false = disable
	 */
	public void windowEnabled(boolean b){
		InputPanel.setEnabled(b);
		NLabel.setEnabled(b);
		InputNumber.setEnabled(b);
		OutputPanel.panelEnabled(b);
		
		useProbablePrimes.setEnabled(b);
		useOdds.setEnabled(b);
		OptionsPanel.setEnabled(b);
		
	}
	
	/**
	 * Enables the GUI (states that the main thread has finished its work)
	 */
	public void enableWindow(){
		windowEnabled(true);
	}
	
	/**
	 * Disables the GUI (states that the main thread is currently working)
	 */
	public void disableWindow(){
		windowEnabled(false);
	}

}
