/*
 * Declares one visit method per expression-node type. Each method takes a node plus
 * caller-supplied data and returns a result. Only visitTernary uses the type parameters R and D;
 * the other twelve take and return Object.
 */
package unnamed;

public interface NodeVisitor<R, D> {

    Object visitAssignment(AssignmentNode assignment, Object data);

    Object visitFunctionCall(FunctionCallNode funcCall, Object data);

    Object visitIndex(IndexNode index, Object data);

    R visitTernary(TernaryNode ternary, D data);

    Object visitLiteral(LiteralNode literal, Object data);

    Object visitProperty(PropertyNode node, Object data);

    Object visitGroup(GroupNode node, Object data);

    Object visitComparison(ComparisonNode node, Object data);

    Object visitNegation(NegationNode node, Object data);

    Object visitOr(OrNode or, Object data);

    Object visitReference(ReferenceNode node, Object data);

    Object visitRange(RangeNode node, Object data);

    Object visitAnd(AndNode and, Object data);
}
