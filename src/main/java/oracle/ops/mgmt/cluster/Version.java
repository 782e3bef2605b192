package oracle.ops.mgmt.cluster;

/* The running release of the cluster software */
public class Version
{
}
