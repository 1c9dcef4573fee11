/*
 * Starts and runs a set of OCaml modules on the OCaml-Java runtime as a standalone program, with a
 * runner that extends AbstractNativeRunner. A launch goes through mainWithReturn (called by main)
 * or through mainScripting. Each builds a runner from the bundled ocamljava.parameters resource
 * plus the caller's arguments and streams, and registers twelve predefined exception names. It
 * then attaches a constants object for each of 91 modules and hands control to execute or
 * executeWithBindings. moduleMain calls the entry method of those same 91 modules one after
 * another, counting each one that completes, and the annotation, moduleMain and both setup
 * sequences list the modules in one shared order.
 */
package ocaml.tools.camlp4;

import java.io.InputStream;
import java.io.PrintStream;

import ocaml.otherlibs.dynlink.Dynlink;
import ocaml.stdlib.Arg;
import ocaml.stdlib.Array;
import ocaml.stdlib.ArrayLabels;
import ocaml.stdlib.Buffer;
import ocaml.stdlib.Callback;
import ocaml.stdlib.CamlinternalLazy;
import ocaml.stdlib.CamlinternalMod;
import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.Char;
import ocaml.stdlib.Complex;
import ocaml.stdlib.Digest;
import ocaml.stdlib.Filename;
import ocaml.stdlib.Format;
import ocaml.stdlib.Gc;
import ocaml.stdlib.Genlex;
import ocaml.stdlib.Hashtbl;
import ocaml.stdlib.Int32;
import ocaml.stdlib.Int64;
import ocaml.stdlib.Lazy;
import ocaml.stdlib.Lexing;
import ocaml.stdlib.List;
import ocaml.stdlib.ListLabels;
import ocaml.stdlib.Map;
import ocaml.stdlib.Marshal;
import ocaml.stdlib.MoreLabels;
import ocaml.stdlib.Nativeint;
import ocaml.stdlib.Obj;
import ocaml.stdlib.Oo;
import ocaml.stdlib.Parsing;
import ocaml.stdlib.Pervasives;
import ocaml.stdlib.Printexc;
import ocaml.stdlib.Printf;
import ocaml.stdlib.Queue;
import ocaml.stdlib.Random;
import ocaml.stdlib.Scanf;
import ocaml.stdlib.Set;
import ocaml.stdlib.Sort;
import ocaml.stdlib.Stack;
import ocaml.stdlib.StdLabels;
import ocaml.stdlib.Stream;
import ocaml.stdlib.StringLabels;
import ocaml.stdlib.Sys;
import ocaml.stdlib.Weak;

import org.ocamljava.runtime.annotations.markers.EntryPoint;
import org.ocamljava.runtime.annotations.parameters.Parameters;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.OCamlJavaException;
import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

import pack.Camlp4;
import pack.Grammar;
import pack.Printers;
import pack.Struct;

/**
 * The linkedClasses list names the same 91 module classes, in the same order, as moduleMain and
 * the two setConstant sequences, so any change to the set of modules is made in all four places to
 * keep them aligned.
 */
@EntryPoint(
		standalone = true,
		linkedClasses = { "ocaml.stdlib.Pervasives", "ocaml.stdlib.Array", "ocaml.stdlib.List", "ocaml.stdlib.Char", "ocaml.stdlib.String", "ocaml.stdlib.Sys",
		                  "ocaml.stdlib.Sort", "ocaml.stdlib.Marshal", "ocaml.stdlib.Obj", "ocaml.stdlib.Int32", "ocaml.stdlib.Int64", "ocaml.stdlib.Nativeint",
		                  "ocaml.stdlib.Lexing", "ocaml.stdlib.Parsing", "ocaml.stdlib.Set", "ocaml.stdlib.Map", "ocaml.stdlib.Stack", "ocaml.stdlib.Queue",
		                  "ocaml.stdlib.CamlinternalLazy", "ocaml.stdlib.Lazy", "ocaml.stdlib.Stream", "ocaml.stdlib.Buffer", "ocaml.stdlib.Printf",
		                  "ocaml.stdlib.Arg", "ocaml.stdlib.Printexc", "ocaml.stdlib.Gc", "ocaml.stdlib.Digest", "ocaml.stdlib.Random", "ocaml.stdlib.Hashtbl",
		                  "ocaml.stdlib.Format", "ocaml.stdlib.Scanf", "ocaml.stdlib.Callback", "ocaml.stdlib.CamlinternalOO", "ocaml.stdlib.Oo",
		                  "ocaml.stdlib.CamlinternalMod", "ocaml.stdlib.Genlex", "ocaml.stdlib.Weak", "ocaml.stdlib.Filename", "ocaml.stdlib.Complex",
		                  "ocaml.stdlib.ArrayLabels", "ocaml.stdlib.ListLabels", "ocaml.stdlib.StringLabels", "ocaml.stdlib.MoreLabels", "ocaml.stdlib.StdLabels",
		                  "ocaml.otherlibs.dynlink.Dynlink", "ocaml.tools.camlp4.Camlp4_import", "ocaml.tools.camlp4.Camlp4_config", "ocaml.tools.camlp4.Debug",
		                  "ocaml.tools.camlp4.Sig", "ocaml.tools.camlp4.ErrorHandler", "ocaml.tools.camlp4.OCamlInitSyntax", "ocaml.tools.camlp4.Options",
		                  "ocaml.tools.camlp4.AstFilters", "ocaml.tools.camlp4.Camlp4Ast", "ocaml.tools.camlp4.Loc", "ocaml.tools.camlp4.Token",
		                  "ocaml.tools.camlp4.Camlp4Ast2OCamlAst", "ocaml.tools.camlp4.CleanAst", "ocaml.tools.camlp4.CommentFilter", "ocaml.tools.camlp4.DynLoader",
		                  "ocaml.tools.camlp4.EmptyError", "ocaml.tools.camlp4.EmptyPrinter", "ocaml.tools.camlp4.FreeVars", "ocaml.tools.camlp4.Lexer",
		                  "ocaml.tools.camlp4.DynAst", "ocaml.tools.camlp4.Quotation", "ocaml.tools.camlp4.Structure", "ocaml.tools.camlp4.Print",
		                  "ocaml.tools.camlp4.Search", "ocaml.tools.camlp4.Tools", "ocaml.tools.camlp4.Failed", "ocaml.tools.camlp4.Parser",
		                  "ocaml.tools.camlp4.Delete", "ocaml.tools.camlp4.Entry", "ocaml.tools.camlp4.Fold", "ocaml.tools.camlp4.Insert",
		                  "ocaml.tools.camlp4.Dynamic", "ocaml.tools.camlp4.Find", "ocaml.tools.camlp4.Static", "pack.Grammar", "pack.Struct",
		                  "ocaml.tools.camlp4.DumpCamlp4Ast", "ocaml.tools.camlp4.DumpOCamlAst", "ocaml.tools.camlp4.Null", "ocaml.tools.camlp4.OCaml",
		                  "ocaml.tools.camlp4.OCamlr", "pack.Printers", "ocaml.tools.camlp4.PreCast", "ocaml.tools.camlp4.Register", "pack.Camlp4",
		                  "ocaml.tools.camlp4.Mkcamlp4" }
)
public final class ocamljavaMain extends AbstractNativeRunner {
	
	// Private, like the copying constructor below, so runners of this class are only created by
	// mainWithReturn, mainScripting and copy.
	private ocamljavaMain(final NativeParameters parameters) {
		// Passes the parameters straight to AbstractNativeRunner; this class declares no fields of
		// its own, so all runner state lives in the superclass.
		super(parameters);
	}
	
	// Builds a runner from an existing one; copy is its only caller.
	private ocamljavaMain(final ocamljavaMain runner) {
		super(runner);
	}
	
	// Returns a new runner made from this one through the copying constructor, so the copy is
	// again an ocamljavaMain and runs this same moduleMain.
	@Override
	public AbstractNativeRunner copy() {
		return new ocamljavaMain(this);
	}
	
	// Runs each module's entry method in turn, from Pervasives to Mkcamlp4, and calls
	// incrGlobalsInited after each one returns. Because the increment follows the call, a module
	// whose entry throws is not counted, and none of the modules after it are run.
	@Override
	protected void moduleMain() {
		try {
			// Each entry result overwrites the previous one, so after a run with no throw, result
			// holds only the value returned by Mkcamlp4.entry().
			result=Pervasives.entry();
			incrGlobalsInited();
			result=Array.entry();
			incrGlobalsInited();
			result=List.entry();
			incrGlobalsInited();
			result=Char.entry();
			incrGlobalsInited();
			// Fully qualified because the bare name String means java.lang.String in this file,
			// which the String[] parameters of main and the other launchers rely on.
			result=ocaml.stdlib.String.entry();
			incrGlobalsInited();
			result=Sys.entry();
			incrGlobalsInited();
			result=Sort.entry();
			incrGlobalsInited();
			result=Marshal.entry();
			incrGlobalsInited();
			result=Obj.entry();
			incrGlobalsInited();
			result=Int32.entry();
			incrGlobalsInited();
			result=Int64.entry();
			incrGlobalsInited();
			result=Nativeint.entry();
			incrGlobalsInited();
			result=Lexing.entry();
			incrGlobalsInited();
			result=Parsing.entry();
			incrGlobalsInited();
			result=Set.entry();
			incrGlobalsInited();
			result=Map.entry();
			incrGlobalsInited();
			result=Stack.entry();
			incrGlobalsInited();
			result=Queue.entry();
			incrGlobalsInited();
			result=CamlinternalLazy.entry();
			incrGlobalsInited();
			result=Lazy.entry();
			incrGlobalsInited();
			result=Stream.entry();
			incrGlobalsInited();
			result=Buffer.entry();
			incrGlobalsInited();
			result=Printf.entry();
			incrGlobalsInited();
			result=Arg.entry();
			incrGlobalsInited();
			result=Printexc.entry();
			incrGlobalsInited();
			result=Gc.entry();
			incrGlobalsInited();
			result=Digest.entry();
			incrGlobalsInited();
			result=Random.entry();
			incrGlobalsInited();
			result=Hashtbl.entry();
			incrGlobalsInited();
			result=Format.entry();
			incrGlobalsInited();
			result=Scanf.entry();
			incrGlobalsInited();
			result=Callback.entry();
			incrGlobalsInited();
			result=CamlinternalOO.entry();
			incrGlobalsInited();
			result=Oo.entry();
			incrGlobalsInited();
			result=CamlinternalMod.entry();
			incrGlobalsInited();
			result=Genlex.entry();
			incrGlobalsInited();
			result=Weak.entry();
			incrGlobalsInited();
			result=Filename.entry();
			incrGlobalsInited();
			result=Complex.entry();
			incrGlobalsInited();
			result=ArrayLabels.entry();
			incrGlobalsInited();
			result=ListLabels.entry();
			incrGlobalsInited();
			result=StringLabels.entry();
			incrGlobalsInited();
			result=MoreLabels.entry();
			incrGlobalsInited();
			result=StdLabels.entry();
			incrGlobalsInited();
			result=Dynlink.entry();
			incrGlobalsInited();
			// Classes from here down to Mkcamlp4, except Grammar, Struct, Printers and Camlp4, sit
			// in this class's own package and need no import; those four come from the imported
			// pack package.
			result=Camlp4_import.entry();
			incrGlobalsInited();
			result=Camlp4_config.entry();
			incrGlobalsInited();
			result=Debug.entry();
			incrGlobalsInited();
			result=Sig.entry();
			incrGlobalsInited();
			result=ErrorHandler.entry();
			incrGlobalsInited();
			result=OCamlInitSyntax.entry();
			incrGlobalsInited();
			result=Options.entry();
			incrGlobalsInited();
			result=AstFilters.entry();
			incrGlobalsInited();
			result=Camlp4Ast.entry();
			incrGlobalsInited();
			result=Loc.entry();
			incrGlobalsInited();
			result=Token.entry();
			incrGlobalsInited();
			result=Camlp4Ast2OCamlAst.entry();
			incrGlobalsInited();
			result=CleanAst.entry();
			incrGlobalsInited();
			result=CommentFilter.entry();
			incrGlobalsInited();
			result=DynLoader.entry();
			incrGlobalsInited();
			result=EmptyError.entry();
			incrGlobalsInited();
			result=EmptyPrinter.entry();
			incrGlobalsInited();
			result=FreeVars.entry();
			incrGlobalsInited();
			result=Lexer.entry();
			incrGlobalsInited();
			result=DynAst.entry();
			incrGlobalsInited();
			result=Quotation.entry();
			incrGlobalsInited();
			result=Structure.entry();
			incrGlobalsInited();
			result=Print.entry();
			incrGlobalsInited();
			result=Search.entry();
			incrGlobalsInited();
			result=Tools.entry();
			incrGlobalsInited();
			result=Failed.entry();
			incrGlobalsInited();
			result=Parser.entry();
			incrGlobalsInited();
			result=Delete.entry();
			incrGlobalsInited();
			result=Entry.entry();
			incrGlobalsInited();
			result=Fold.entry();
			incrGlobalsInited();
			result=Insert.entry();
			incrGlobalsInited();
			result=Dynamic.entry();
			incrGlobalsInited();
			result=Find.entry();
			incrGlobalsInited();
			result=Static.entry();
			incrGlobalsInited();
			result=Grammar.entry();
			incrGlobalsInited();
			result=Struct.entry();
			incrGlobalsInited();
			result=DumpCamlp4Ast.entry();
			incrGlobalsInited();
			result=DumpOCamlAst.entry();
			incrGlobalsInited();
			result=Null.entry();
			incrGlobalsInited();
			result=OCaml.entry();
			incrGlobalsInited();
			result=OCamlr.entry();
			incrGlobalsInited();
			result=Printers.entry();
			incrGlobalsInited();
			result=PreCast.entry();
			incrGlobalsInited();
			result=Register.entry();
			incrGlobalsInited();
			result=Camlp4.entry();
			incrGlobalsInited();
			// Mkcamlp4 is the last entry run and also the last class in the annotation's list, so
			// its increment is the ninety-first.
			result=Mkcamlp4.entry();
			incrGlobalsInited();
		} catch (final Throwable thrown) {
			// rethrow lets the caught throwable leave unchanged, even when it is a checked
			// exception that moduleMain cannot declare. Writing it as a throw of the call's result
			// tells the compiler that this path ends here.
			throw rethrow(thrown);
		}
	}
	
	// Starts a run with the process's own standard streams and returns the runner once execute()
	// returns, so a caller can inspect it afterwards. It declares OCamlJavaException and adds no
	// handling of its own, so failures in building parameters or in execution reach the caller.
	public static ocamljavaMain mainWithReturn(final String[] args) throws OCamlJavaException {
		// Parameters come from the ocamljava.parameters resource found beside this class, combined
		// with args, System.in, System.out, System.err and the name mkcamlp4.jar.
		// getResourceAsStream yields null when that resource is absent, and this line passes the
		// result on as it is.
		final ocamljavaMain runner=new ocamljavaMain(Parameters.fromStream(ocamljavaMain.class.getResourceAsStream("ocamljava.parameters"),args,System.in,System.out,System.err,false,"mkcamlp4.jar",ocamljavaMain.class));
		// Twelve OCaml predefined exception names are registered on the runner before any
		// constants are set or execution starts, and mainScripting repeats the same twelve in the
		// same order.
		runner.registerPredefinedException("Out_of_memory");
		runner.registerPredefinedException("Sys_error");
		runner.registerPredefinedException("Failure");
		runner.registerPredefinedException("Invalid_argument");
		runner.registerPredefinedException("End_of_file");
		runner.registerPredefinedException("Division_by_zero");
		runner.registerPredefinedException("Not_found");
		runner.registerPredefinedException("Match_failure");
		runner.registerPredefinedException("Stack_overflow");
		runner.registerPredefinedException("Sys_blocked_io");
		runner.registerPredefinedException("Assert_failure");
		runner.registerPredefinedException("Undefined_recursive_module");
		// Each module's createConstants result is attached to the runner under that module's
		// class, one call per module in the same order as moduleMain, and all of them before
		// execute() is called.
		runner.setConstant(Pervasives.class,Pervasives.createConstants());
		runner.setConstant(Array.class,Array.createConstants());
		runner.setConstant(List.class,List.createConstants());
		runner.setConstant(Char.class,Char.createConstants());
		// Qualified for the same reason as the String entry call in moduleMain.
		runner.setConstant(ocaml.stdlib.String.class,ocaml.stdlib.String.createConstants());
		runner.setConstant(Sys.class,Sys.createConstants());
		runner.setConstant(Sort.class,Sort.createConstants());
		runner.setConstant(Marshal.class,Marshal.createConstants());
		runner.setConstant(Obj.class,Obj.createConstants());
		runner.setConstant(Int32.class,Int32.createConstants());
		runner.setConstant(Int64.class,Int64.createConstants());
		runner.setConstant(Nativeint.class,Nativeint.createConstants());
		runner.setConstant(Lexing.class,Lexing.createConstants());
		runner.setConstant(Parsing.class,Parsing.createConstants());
		runner.setConstant(Set.class,Set.createConstants());
		runner.setConstant(Map.class,Map.createConstants());
		runner.setConstant(Stack.class,Stack.createConstants());
		runner.setConstant(Queue.class,Queue.createConstants());
		runner.setConstant(CamlinternalLazy.class,CamlinternalLazy.createConstants());
		runner.setConstant(Lazy.class,Lazy.createConstants());
		runner.setConstant(Stream.class,Stream.createConstants());
		runner.setConstant(Buffer.class,Buffer.createConstants());
		runner.setConstant(Printf.class,Printf.createConstants());
		runner.setConstant(Arg.class,Arg.createConstants());
		runner.setConstant(Printexc.class,Printexc.createConstants());
		runner.setConstant(Gc.class,Gc.createConstants());
		runner.setConstant(Digest.class,Digest.createConstants());
		runner.setConstant(Random.class,Random.createConstants());
		runner.setConstant(Hashtbl.class,Hashtbl.createConstants());
		runner.setConstant(Format.class,Format.createConstants());
		runner.setConstant(Scanf.class,Scanf.createConstants());
		runner.setConstant(Callback.class,Callback.createConstants());
		runner.setConstant(CamlinternalOO.class,CamlinternalOO.createConstants());
		runner.setConstant(Oo.class,Oo.createConstants());
		runner.setConstant(CamlinternalMod.class,CamlinternalMod.createConstants());
		runner.setConstant(Genlex.class,Genlex.createConstants());
		runner.setConstant(Weak.class,Weak.createConstants());
		runner.setConstant(Filename.class,Filename.createConstants());
		runner.setConstant(Complex.class,Complex.createConstants());
		runner.setConstant(ArrayLabels.class,ArrayLabels.createConstants());
		runner.setConstant(ListLabels.class,ListLabels.createConstants());
		runner.setConstant(StringLabels.class,StringLabels.createConstants());
		runner.setConstant(MoreLabels.class,MoreLabels.createConstants());
		runner.setConstant(StdLabels.class,StdLabels.createConstants());
		// Dynlink is the only class taken from ocaml.otherlibs.dynlink; every module before it
		// comes from ocaml.stdlib.
		runner.setConstant(Dynlink.class,Dynlink.createConstants());
		runner.setConstant(Camlp4_import.class,Camlp4_import.createConstants());
		runner.setConstant(Camlp4_config.class,Camlp4_config.createConstants());
		runner.setConstant(Debug.class,Debug.createConstants());
		runner.setConstant(Sig.class,Sig.createConstants());
		runner.setConstant(ErrorHandler.class,ErrorHandler.createConstants());
		runner.setConstant(OCamlInitSyntax.class,OCamlInitSyntax.createConstants());
		runner.setConstant(Options.class,Options.createConstants());
		runner.setConstant(AstFilters.class,AstFilters.createConstants());
		runner.setConstant(Camlp4Ast.class,Camlp4Ast.createConstants());
		runner.setConstant(Loc.class,Loc.createConstants());
		runner.setConstant(Token.class,Token.createConstants());
		runner.setConstant(Camlp4Ast2OCamlAst.class,Camlp4Ast2OCamlAst.createConstants());
		runner.setConstant(CleanAst.class,CleanAst.createConstants());
		runner.setConstant(CommentFilter.class,CommentFilter.createConstants());
		runner.setConstant(DynLoader.class,DynLoader.createConstants());
		runner.setConstant(EmptyError.class,EmptyError.createConstants());
		runner.setConstant(EmptyPrinter.class,EmptyPrinter.createConstants());
		runner.setConstant(FreeVars.class,FreeVars.createConstants());
		runner.setConstant(Lexer.class,Lexer.createConstants());
		runner.setConstant(DynAst.class,DynAst.createConstants());
		runner.setConstant(Quotation.class,Quotation.createConstants());
		runner.setConstant(Structure.class,Structure.createConstants());
		runner.setConstant(Print.class,Print.createConstants());
		runner.setConstant(Search.class,Search.createConstants());
		runner.setConstant(Tools.class,Tools.createConstants());
		runner.setConstant(Failed.class,Failed.createConstants());
		runner.setConstant(Parser.class,Parser.createConstants());
		runner.setConstant(Delete.class,Delete.createConstants());
		runner.setConstant(Entry.class,Entry.createConstants());
		runner.setConstant(Fold.class,Fold.createConstants());
		runner.setConstant(Insert.class,Insert.createConstants());
		runner.setConstant(Dynamic.class,Dynamic.createConstants());
		runner.setConstant(Find.class,Find.createConstants());
		runner.setConstant(Static.class,Static.createConstants());
		runner.setConstant(Grammar.class,Grammar.createConstants());
		runner.setConstant(Struct.class,Struct.createConstants());
		runner.setConstant(DumpCamlp4Ast.class,DumpCamlp4Ast.createConstants());
		runner.setConstant(DumpOCamlAst.class,DumpOCamlAst.createConstants());
		runner.setConstant(Null.class,Null.createConstants());
		runner.setConstant(OCaml.class,OCaml.createConstants());
		runner.setConstant(OCamlr.class,OCamlr.createConstants());
		runner.setConstant(Printers.class,Printers.createConstants());
		runner.setConstant(PreCast.class,PreCast.createConstants());
		runner.setConstant(Register.class,Register.createConstants());
		runner.setConstant(Camlp4.class,Camlp4.createConstants());
		runner.setConstant(Mkcamlp4.class,Mkcamlp4.createConstants());
		// execute() is called only after every registration and constant above. The runner is
		// returned only if execute() returns rather than throws.
		runner.execute();
		return runner;
	}
	
	// Same setup as mainWithReturn, but for embedding: the caller supplies the streams and a map
	// of bindings, and gets back the runner's result value instead of the runner. The raw
	// java.util.Map is written out in full because Map in this file names the imported
	// ocaml.stdlib.Map.
	public static Value mainScripting(final String[] args,final java.util.Map bindings,final InputStream stdin,final PrintStream stdout,final PrintStream stderr) throws OCamlJavaException {
		// The runner is held as AbstractNativeRunner because only inherited methods are called on
		// it. Parameter building matches mainWithReturn, except that stdin, stdout and stderr come
		// from the arguments instead of System.
		final AbstractNativeRunner runner=new ocamljavaMain(Parameters.fromStream(ocamljavaMain.class.getResourceAsStream("ocamljava.parameters"),args,stdin,stdout,stderr,false,"mkcamlp4.jar",ocamljavaMain.class));
		// Same twelve names in the same order as in mainWithReturn; the two lists are kept
		// identical.
		runner.registerPredefinedException("Out_of_memory");
		runner.registerPredefinedException("Sys_error");
		runner.registerPredefinedException("Failure");
		runner.registerPredefinedException("Invalid_argument");
		runner.registerPredefinedException("End_of_file");
		runner.registerPredefinedException("Division_by_zero");
		runner.registerPredefinedException("Not_found");
		runner.registerPredefinedException("Match_failure");
		runner.registerPredefinedException("Stack_overflow");
		runner.registerPredefinedException("Sys_blocked_io");
		runner.registerPredefinedException("Assert_failure");
		runner.registerPredefinedException("Undefined_recursive_module");
		// Same 91 constants in the same order as in mainWithReturn, so a module added there is
		// added here too.
		runner.setConstant(Pervasives.class,Pervasives.createConstants());
		runner.setConstant(Array.class,Array.createConstants());
		runner.setConstant(List.class,List.createConstants());
		runner.setConstant(Char.class,Char.createConstants());
		runner.setConstant(ocaml.stdlib.String.class,ocaml.stdlib.String.createConstants());
		runner.setConstant(Sys.class,Sys.createConstants());
		runner.setConstant(Sort.class,Sort.createConstants());
		runner.setConstant(Marshal.class,Marshal.createConstants());
		runner.setConstant(Obj.class,Obj.createConstants());
		runner.setConstant(Int32.class,Int32.createConstants());
		runner.setConstant(Int64.class,Int64.createConstants());
		runner.setConstant(Nativeint.class,Nativeint.createConstants());
		runner.setConstant(Lexing.class,Lexing.createConstants());
		runner.setConstant(Parsing.class,Parsing.createConstants());
		runner.setConstant(Set.class,Set.createConstants());
		runner.setConstant(Map.class,Map.createConstants());
		runner.setConstant(Stack.class,Stack.createConstants());
		runner.setConstant(Queue.class,Queue.createConstants());
		runner.setConstant(CamlinternalLazy.class,CamlinternalLazy.createConstants());
		runner.setConstant(Lazy.class,Lazy.createConstants());
		runner.setConstant(Stream.class,Stream.createConstants());
		runner.setConstant(Buffer.class,Buffer.createConstants());
		runner.setConstant(Printf.class,Printf.createConstants());
		runner.setConstant(Arg.class,Arg.createConstants());
		runner.setConstant(Printexc.class,Printexc.createConstants());
		runner.setConstant(Gc.class,Gc.createConstants());
		runner.setConstant(Digest.class,Digest.createConstants());
		runner.setConstant(Random.class,Random.createConstants());
		runner.setConstant(Hashtbl.class,Hashtbl.createConstants());
		runner.setConstant(Format.class,Format.createConstants());
		runner.setConstant(Scanf.class,Scanf.createConstants());
		runner.setConstant(Callback.class,Callback.createConstants());
		runner.setConstant(CamlinternalOO.class,CamlinternalOO.createConstants());
		runner.setConstant(Oo.class,Oo.createConstants());
		runner.setConstant(CamlinternalMod.class,CamlinternalMod.createConstants());
		runner.setConstant(Genlex.class,Genlex.createConstants());
		runner.setConstant(Weak.class,Weak.createConstants());
		runner.setConstant(Filename.class,Filename.createConstants());
		runner.setConstant(Complex.class,Complex.createConstants());
		runner.setConstant(ArrayLabels.class,ArrayLabels.createConstants());
		runner.setConstant(ListLabels.class,ListLabels.createConstants());
		runner.setConstant(StringLabels.class,StringLabels.createConstants());
		runner.setConstant(MoreLabels.class,MoreLabels.createConstants());
		runner.setConstant(StdLabels.class,StdLabels.createConstants());
		runner.setConstant(Dynlink.class,Dynlink.createConstants());
		runner.setConstant(Camlp4_import.class,Camlp4_import.createConstants());
		runner.setConstant(Camlp4_config.class,Camlp4_config.createConstants());
		runner.setConstant(Debug.class,Debug.createConstants());
		runner.setConstant(Sig.class,Sig.createConstants());
		runner.setConstant(ErrorHandler.class,ErrorHandler.createConstants());
		runner.setConstant(OCamlInitSyntax.class,OCamlInitSyntax.createConstants());
		runner.setConstant(Options.class,Options.createConstants());
		runner.setConstant(AstFilters.class,AstFilters.createConstants());
		runner.setConstant(Camlp4Ast.class,Camlp4Ast.createConstants());
		runner.setConstant(Loc.class,Loc.createConstants());
		runner.setConstant(Token.class,Token.createConstants());
		runner.setConstant(Camlp4Ast2OCamlAst.class,Camlp4Ast2OCamlAst.createConstants());
		runner.setConstant(CleanAst.class,CleanAst.createConstants());
		runner.setConstant(CommentFilter.class,CommentFilter.createConstants());
		runner.setConstant(DynLoader.class,DynLoader.createConstants());
		runner.setConstant(EmptyError.class,EmptyError.createConstants());
		runner.setConstant(EmptyPrinter.class,EmptyPrinter.createConstants());
		runner.setConstant(FreeVars.class,FreeVars.createConstants());
		runner.setConstant(Lexer.class,Lexer.createConstants());
		runner.setConstant(DynAst.class,DynAst.createConstants());
		runner.setConstant(Quotation.class,Quotation.createConstants());
		runner.setConstant(Structure.class,Structure.createConstants());
		runner.setConstant(Print.class,Print.createConstants());
		runner.setConstant(Search.class,Search.createConstants());
		runner.setConstant(Tools.class,Tools.createConstants());
		runner.setConstant(Failed.class,Failed.createConstants());
		runner.setConstant(Parser.class,Parser.createConstants());
		runner.setConstant(Delete.class,Delete.createConstants());
		runner.setConstant(Entry.class,Entry.createConstants());
		runner.setConstant(Fold.class,Fold.createConstants());
		runner.setConstant(Insert.class,Insert.createConstants());
		runner.setConstant(Dynamic.class,Dynamic.createConstants());
		runner.setConstant(Find.class,Find.createConstants());
		runner.setConstant(Static.class,Static.createConstants());
		runner.setConstant(Grammar.class,Grammar.createConstants());
		runner.setConstant(Struct.class,Struct.createConstants());
		runner.setConstant(DumpCamlp4Ast.class,DumpCamlp4Ast.createConstants());
		runner.setConstant(DumpOCamlAst.class,DumpOCamlAst.createConstants());
		runner.setConstant(Null.class,Null.createConstants());
		runner.setConstant(OCaml.class,OCaml.createConstants());
		runner.setConstant(OCamlr.class,OCamlr.createConstants());
		runner.setConstant(Printers.class,Printers.createConstants());
		runner.setConstant(PreCast.class,PreCast.createConstants());
		runner.setConstant(Register.class,Register.createConstants());
		runner.setConstant(Camlp4.class,Camlp4.createConstants());
		runner.setConstant(Mkcamlp4.class,Mkcamlp4.createConstants());
		// The bindings go straight to executeWithBindings. This class neither reads them nor checks them
		// for null.
		runner.executeWithBindings(bindings);
		// getResult is read only after executeWithBindings returns normally. A throw there
		// propagates to the caller and no value is returned.
		return runner.getResult();
	}
	
	// Command-line entry that runs mainWithReturn with the process arguments and drops the
	// returned runner. An OCamlJavaException from the run is not caught here, so it propagates out
	// of main.
	public static void main(final String[] args) throws OCamlJavaException {
		mainWithReturn(args);
	}
	
	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The cast to T is erased at run time, so it never fails and the original object is thrown
		// unchanged. At the call site T is inferred as RuntimeException, which keeps the compiler
		// from demanding a throws clause. The declared RuntimeException return value is never
		// produced; it exists only so that callers can write throw rethrow(...).
		throw (T) thrown;
	}
	
}
